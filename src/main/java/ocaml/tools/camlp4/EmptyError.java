/*
 * Defines an OCaml module whose two exported functions, print and to_string, ignore their argument
 * and raise Assert_failure instead of producing anything. The static initializer sets up
 * per-thread constant and global storage, then resolves method handles for both functions through
 * Linkage, which records each lookup outcome once in a shared atomic array. entry() fills the
 * module's three global slots: slot 0 holds a block wrapping a name string, slot 1 the to_string
 * closure and slot 2 the print closure. Both functions fetch the per-thread constants block and
 * take their Assert_failure location from it.
 */
package ocaml.tools.camlp4;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.kernel.ThreadLocalFactory;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class EmptyError implements OCamlJavaModule {
    
    /**
     * Boxed OCaml integers that createConstants places as the two integer fields of the location
     * blocks.
     */
    public static final Value LONG_22 = Value.createLong(22);
    public static final Value LONG_21 = Value.createLong(21);
    public static final Value LONG_20 = Value.createLong(20);
    public static final Value LONG_16 = Value.createLong(16);
    /**
     * Per-thread global storage, looked up by the same module name that entry() passes to
     * createGlobal.
     */
    public static final ThreadLocal GLOBALS;
    /**
     * Per-thread holder of the constants block, which print_1010, to_string_1011 and entry() cast
     * to Value and index into.
     */
    private static final ThreadLocal CONSTANTS;
    
    /**
     * Both handles are resolved during class initialization; if a lookup failed, the stored
     * LinkageError is thrown from the static initializer.
     */
    public static final MethodHandle print_1010;
    public static final MethodHandle to_string_1011;

    static {
        CONSTANTS = ThreadLocalFactory.constantsStorage(EmptyError.class);
        GLOBALS = ThreadLocalFactory.globalStorage("Camlp4__Struct__EmptyError");
        print_1010 = printHandle();
        to_string_1011 = toStringHandle();
    }

    /**
     * Field 0 and field 1 are (file, int, int) triples, the payload shape of OCaml's
     * Assert_failure, used by print_1010 and to_string_1011 respectively; field 2 is the name
     * string that entry() wraps into global slot 0.
     */
    public static Value createConstants() {
        return Value.createBlock(0, 
            Value.createBlock(0, Value.createString("camlp4/Camlp4/Struct/EmptyError.ml"), LONG_21, LONG_16), 
            Value.createBlock(0, Value.createString("camlp4/Camlp4/Struct/EmptyError.ml"), LONG_22, LONG_20), 
            Value.createString("EmptyError.E"));
    }
    
    /**
     * Ignores its argument and raises Assert_failure built from the runtime's global exception tag
     * and location field 0 of the constants block.
     */
    public static Value print_1010(Value param0) throws Fail.Exception, Fatal.Exception {
        final Value constants = (Value)CONSTANTS.get();
        Fail.raise(Value.createBlock(0, AbstractNativeRunner.getGlobal("caml_exn_Assert_failure"), constants.get0()));
        return Value.UNIT;
    }
    
    /**
     * Same as print_1010, but the Assert_failure location comes from constants field 1.
     */
    public static Value to_string_1011(Value param0) throws Fail.Exception, Fatal.Exception {
        final Value constants = (Value)CONSTANTS.get();
        Fail.raise(Value.createBlock(0, AbstractNativeRunner.getGlobal("caml_exn_Assert_failure"), constants.get1()));
        return Value.UNIT;
    }

    /**
     * Allocates the three-slot global block under the module name and fills it; the slot indices
     * fix which value each index yields, so reordering the set calls changes the module's layout.
     */
    public static Value entry() throws Fail.Exception, Fatal.Exception {
        final Value constants = (Value)CONSTANTS.get();
        final Value globals = AbstractNativeRunner.createGlobal("Camlp4__Struct__EmptyError", 3);
        // Slot 0 is a tag-0 block wrapping the name string from constants field 2.
        globals.set0(Value.createBlock(0, constants.get2()));
        globals.set2(Value.createClosure(print_1010));
        globals.set1(Value.createClosure(to_string_1011));
        return Value.ZERO;
    }
    
    /**
     * Checks cell 0 first and reuses any stored outcome; otherwise the lookup result, or the
     * LinkageError it produced, is published with keep, and get() returns or throws whichever
     * outcome won the cell.
     */
    private static MethodHandle printHandle() {
        Linkage linkage;
        if ((linkage = Linkage.cells.get(0)) == null) {
            try {
                linkage = Linkage.keep(0, MethodHandles.lookup().findStatic(EmptyError.class, "print_1010", EmptyError.unaryType()), null);
            }
            catch (ReflectiveOperationException ex) {
                // A reflective failure is turned into the matching LinkageError, so get() can only
                // ever throw an Error subtype.
                linkage = Linkage.keep(0, null, Linkage.failure(ex));
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(0, null, error);
            }
        }
        return (MethodHandle)linkage.get();
    }
    
    /**
     * Type (Value)Value, matching the one-argument signatures of print_1010 and to_string_1011.
     */
    private static MethodType unaryType() {
        return MethodType.methodType(Value.class, Value.class);
    }
    
    /**
     * Same publish-once scheme as printHandle, using cell 1 for to_string_1011.
     */
    private static MethodHandle toStringHandle() {
        Linkage linkage;
        if ((linkage = Linkage.cells.get(1)) == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(EmptyError.class, "to_string_1011", EmptyError.unaryType()), null);
            }
            catch (ReflectiveOperationException ex) {
                linkage = Linkage.keep(1, null, Linkage.failure(ex));
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle)linkage.get();
    }

    /**
     * Each Linkage holds either a resolved value or the LinkageError that resolution produced;
     * cells keeps at most one per index.
     */
    private static final class Linkage
    {
        static final AtomicReferenceArray<Linkage> cells;
        final Object value;
        final LinkageError error;
        
        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        /**
         * compareAndSet stores only into an empty cell, so when threads race the first one wins
         * and every caller returns that same Linkage; a cell never changes once set.
         */
        static Linkage keep(final int index, final Object value, final LinkageError error) {
            Linkage.cells.compareAndSet(index, null, new Linkage(value, error));
            return Linkage.cells.get(index);
        }
        
        /**
         * Rethrows the cached error on every call, so a failed lookup fails the same way each time
         * instead of being retried.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }
        
        /**
         * Accepts the bootstrap result only if it is a CallSite whose target type equals
         * arguments[2]. Errors pass through unchanged, and any other Throwable is wrapped in
         * BootstrapMethodError. For example, a bootstrap that returns a String triggers the
         * ClassCastException here, which ends up wrapped.
         */
        static Object site(final MethodHandle bootstrap, final Object... arguments) {
            try {
                final Object callSite = bootstrap.invokeWithArguments(arguments);
                if (!(callSite instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)callSite).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return callSite;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        /**
         * Requires a bootstrap with at least two parameters and a Lookup first. Its result goes
         * through an identity handle of class arguments[2], which converts it to that type; a
         * mismatch is wrapped like in site.
         */
        static Object constant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        /**
         * A LinkageError cause is returned as is. Otherwise the exception maps to its Error
         * counterpart, or to IncompatibleClassChangeError, with the cause chained. Example: a
         * NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is that
         * exception.
         */
        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            LinkageError failure = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                failure = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                failure = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                failure = new NoSuchFieldError(ex.getMessage());
            }
            failure.initCause((ex.getCause() != null) ? ex.getCause() : ex);
            return failure;
        }
        
        /**
         * The cast to T is erased, so even a checked Throwable escapes undeclared; the
         * RuntimeException return type lets callers write throw pass(t).
         */
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T)t;
        }
        
        static {
            // Two cells: index 0 for print_1010, index 1 for to_string_1011.
            cells = new AtomicReferenceArray<Linkage>(2);
        }
    }
}
