/*
 * Creates the printers module global: static setup allocates per-thread constant and global
 * storage, and entry builds a five-slot block named "Camlp4__Printers" holding the globals of the
 * five printer submodules in a fixed order. Camlp4.entry reads this block into its slot 6.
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
public final class Printers implements OCamlJavaModule{
public static final ThreadLocal GLOBALS;
private static final ThreadLocal CONSTANTS;
static {
CONSTANTS = ThreadLocalFactory.constantsStorage(Printers.class);
GLOBALS = ThreadLocalFactory.globalStorage("Camlp4__Printers");
}
public static Value createConstants() {
return Value.createBlock(0);
}
public static Value entry() throws Fail.Exception,Fatal.Exception
{
// Registers the packed submodules as the fields of this module's global block.
final Value globalTable = AbstractNativeRunner.createGlobal("Camlp4__Printers", 5);
globalTable.set0(AbstractNativeRunner.getGlobal("Camlp4__Printers__DumpCamlp4Ast"));
globalTable.set1(AbstractNativeRunner.getGlobal("Camlp4__Printers__DumpOCamlAst"));
globalTable.set2(AbstractNativeRunner.getGlobal("Camlp4__Printers__Null"));
globalTable.set3(AbstractNativeRunner.getGlobal("Camlp4__Printers__OCaml"));
globalTable.set4(AbstractNativeRunner.getGlobal("Camlp4__Printers__OCamlr"));
// Value.ZERO carries no data; the module's contents live in the global block registered under
// "Camlp4__Printers", not in the return value.
return Value.ZERO;
}
}
