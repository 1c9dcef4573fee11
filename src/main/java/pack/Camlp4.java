/*
 * Builds the top-level Camlp4 module at run time: the static block sets up per-thread storage for
 * its constants and globals, and entry allocates a nine-slot global block named "Camlp4" and fills
 * it with submodule globals read by name. Slots 5 and 6 read the blocks that Struct.entry and
 * Printers.entry register, so those entries have to run earlier for these slots to hold those
 * blocks.
 */
package pack;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.kernel.ThreadLocalFactory;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class Camlp4 implements OCamlJavaModule{
public static final ThreadLocal GLOBALS;
private static final ThreadLocal CONSTANTS;
static {
CONSTANTS = ThreadLocalFactory.constantsStorage(Camlp4.class);
GLOBALS = ThreadLocalFactory.globalStorage("Camlp4");
}
/**
 * No constants are used, so the constants block has zero fields.
 */
public static Value createConstants() {
return Value.createBlock(0);
}
public static Value entry() throws Fail.Exception,Fatal.Exception
{
// Registers the packed submodules as the fields of this module's global block.
final Value globalTable = AbstractNativeRunner.createGlobal("Camlp4", 9);
globalTable.set0(AbstractNativeRunner.getGlobal("Camlp4__Debug"));
globalTable.set1(AbstractNativeRunner.getGlobal("Camlp4__Sig"));
globalTable.set2(AbstractNativeRunner.getGlobal("Camlp4__ErrorHandler"));
globalTable.set3(AbstractNativeRunner.getGlobal("Camlp4__OCamlInitSyntax"));
globalTable.set4(AbstractNativeRunner.getGlobal("Camlp4__Options"));
globalTable.set5(AbstractNativeRunner.getGlobal("Camlp4__Struct"));
globalTable.set6(AbstractNativeRunner.getGlobal("Camlp4__Printers"));
globalTable.set7(AbstractNativeRunner.getGlobal("Camlp4__PreCast"));
globalTable.set(8, AbstractNativeRunner.getGlobal("Camlp4__Register"));
return Value.ZERO;
}
}
