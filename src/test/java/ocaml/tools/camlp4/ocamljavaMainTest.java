/*
 * Runs the whole camlp4 program through ocamljavaMain, then reads module globals by name to check
 * how the packs nest and how two modules behave. Each test starts its own run first, so the
 * globals it reads come from that run. assertPackLayout compares by identity, so a module's
 * registered global must be the very block its pack holds, not a copy. assertRaises compares the
 * whole raised value, identity and argument together.
 */
package ocaml.tools.camlp4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.values.Value;

class ocamljavaMainTest {

    private static final String[] ARGS = {"a", "b"};

    private static Value global(final String name) {
        return AbstractNativeRunner.getGlobal(name);
    }

    /**
     * For example, field 14 of Camlp4__Struct must be the block that Camlp4__Struct__Grammar
     * registered, and field 0 of that block must be the one Structure registered.
     */
    private static void assertPackLayout() {
        assertSame(global("Camlp4__Struct"), global("Camlp4").get(5));
        assertSame(global("Camlp4__Register"), global("Camlp4").get(8));
        assertSame(global("Camlp4__Struct__EmptyError"), global("Camlp4__Struct").get(8));
        assertSame(global("Camlp4__Struct__EmptyPrinter"), global("Camlp4__Struct").get(9));
        assertSame(global("Camlp4__Struct__Grammar"), global("Camlp4__Struct").get(14));
        assertSame(global("Camlp4__Struct__Grammar__Structure"), global("Camlp4__Struct__Grammar").get(0));
        assertSame(global("Camlp4__Struct__Grammar__Static"), global("Camlp4__Struct__Grammar").get(12));
        assertSame(global("Camlp4__Printers__DumpCamlp4Ast"), global("Camlp4__Printers").get(0));
        assertSame(global("Camlp4__Printers__OCamlr"), global("Camlp4__Printers").get(4));
    }

    /**
     * The raised value must equal a tag-0 block holding the predefined exception found under
     * caml_exn_ plus its name, then the single argument; Failure with a message string is one
     * case.
     */
    private static void assertRaises(final String exception, final Value argument, final Executable call) {
        final Fail.Exception raised = assertThrows(Fail.Exception.class, call);
        assertEquals(Value.createBlock(0, global("caml_exn_" + exception), argument), raised.getValue());
    }

    @Test
    void startRunsEveryModuleAndFillsThePacksInLayoutOrder() throws Exception {
        assertEquals(Value.ZERO, ocamljavaMain.mainWithReturn(ARGS).getResult());
        assertPackLayout();
    }

    @Test
    void embeddingRunsWithTheCallersStreamsAndRegistersFreshGlobals() throws Exception {
        ocamljavaMain.mainWithReturn(ARGS);
        final Value before = global("Camlp4");
        final PrintStream out = new PrintStream(new ByteArrayOutputStream());
        // An empty input and an output that discards are enough, as only the result and the
        // globals are checked.
        assertEquals(Value.ZERO, ocamljavaMain.mainScripting(ARGS, new HashMap<>(), new ByteArrayInputStream(new byte[0]), out, out));
        // The second run registers a new Camlp4 block rather than reusing the first run's, yet
        // keeps the same layout.
        assertNotSame(before, global("Camlp4"));
        assertPackLayout();
    }

    @Test
    void emptyErrorHoldsItsExceptionAndFunctionsThatFailAnAssertion() throws Exception {
        ocamljavaMain.mainWithReturn(ARGS);
        final Value module = global("Camlp4__Struct__EmptyError");
        // Field 0 is the exception's identity, a block holding its name; fields 1 and 2 are the
        // to_string and print closures.
        assertEquals(Value.createBlock(0, Value.createString("EmptyError.E")), module.get0());
        assertEquals(Value.createClosure(EmptyError.to_string_1011), module.get1());
        assertEquals(Value.createClosure(EmptyError.print_1010), module.get2());
        final Value file = Value.createString("camlp4/Camlp4/Struct/EmptyError.ml");
        // Assert_failure carries file, line and column: print fails at 21, 16 and to_string at 22,
        // 20.
        assertRaises("Assert_failure", Value.createBlock(0, file, Value.createLong(21), Value.createLong(16)),
            () -> EmptyError.print_1010(Value.UNIT));
        assertRaises("Assert_failure", Value.createBlock(0, file, Value.createLong(22), Value.createLong(20)),
            () -> EmptyError.to_string_1011(Value.UNIT));
    }

    @Test
    void emptyPrinterMakesPrintersThatFailWithTheirMessages() throws Exception {
        ocamljavaMain.mainWithReturn(ARGS);
        assertEquals(Value.createClosure(EmptyPrinter.Make_3067), global("Camlp4__Struct__EmptyPrinter").get0());
        // Make applied to unit gives the interface printer and then the implementation printer,
        // each a closure made with the count 3 to match its three arguments.
        assertEquals(Value.createBlock(0, Value.createClosure(EmptyPrinter.print_interf_3065, 3), Value.createClosure(EmptyPrinter.print_implem_3066, 3)),
            EmptyPrinter.Make_3067(Value.UNIT));
        assertRaises("Failure", Value.createString("No interface printer"),
            () -> EmptyPrinter.print_interf_3065(Value.UNIT, Value.UNIT, Value.UNIT));
        assertRaises("Failure", Value.createString("No implementation printer"),
            () -> EmptyPrinter.print_implem_3066(Value.UNIT, Value.UNIT, Value.UNIT));
    }
}
