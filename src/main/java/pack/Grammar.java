/*
 * Assembles the grammar module nested inside Struct: per-thread storage is keyed by the class and
 * by the full name "Camlp4__Struct__Grammar", and entry creates a global of that same name with
 * thirteen slots, one per submodule global read by name. The finished block is what Struct.entry
 * later reads into its last slot.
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
public final class Grammar implements OCamlJavaModule{
public static final ThreadLocal GLOBALS;
private static final ThreadLocal CONSTANTS;
static {
CONSTANTS = ThreadLocalFactory.constantsStorage(Grammar.class);
// The key is the fully qualified name, the same one entry passes to createGlobal, so both refer to
// this module's global.
GLOBALS = ThreadLocalFactory.globalStorage("Camlp4__Struct__Grammar");
}
public static Value createConstants() {
return Value.createBlock(0);
}
public static Value entry() throws Fail.Exception,Fatal.Exception
{
// Registers the packed submodules as the fields of this module's global block.
final Value globalTable = AbstractNativeRunner.createGlobal("Camlp4__Struct__Grammar", 13);
globalTable.set0(AbstractNativeRunner.getGlobal("Camlp4__Struct__Grammar__Structure"));
globalTable.set1(AbstractNativeRunner.getGlobal("Camlp4__Struct__Grammar__Print"));
globalTable.set2(AbstractNativeRunner.getGlobal("Camlp4__Struct__Grammar__Search"));
globalTable.set3(AbstractNativeRunner.getGlobal("Camlp4__Struct__Grammar__Tools"));
globalTable.set4(AbstractNativeRunner.getGlobal("Camlp4__Struct__Grammar__Failed"));
globalTable.set5(AbstractNativeRunner.getGlobal("Camlp4__Struct__Grammar__Parser"));
globalTable.set6(AbstractNativeRunner.getGlobal("Camlp4__Struct__Grammar__Delete"));
globalTable.set7(AbstractNativeRunner.getGlobal("Camlp4__Struct__Grammar__Entry"));
// From index 8 on, the indexed set(int, Value) form takes the place of the numbered setters used
// for slots 0 to 7. The block size of 13 covers indices 0 through 12, and each index is filled
// exactly once.
globalTable.set(8, AbstractNativeRunner.getGlobal("Camlp4__Struct__Grammar__Fold"));
globalTable.set(9, AbstractNativeRunner.getGlobal("Camlp4__Struct__Grammar__Insert"));
globalTable.set(10, AbstractNativeRunner.getGlobal("Camlp4__Struct__Grammar__Dynamic"));
globalTable.set(11, AbstractNativeRunner.getGlobal("Camlp4__Struct__Grammar__Find"));
globalTable.set(12, AbstractNativeRunner.getGlobal("Camlp4__Struct__Grammar__Static"));
return Value.ZERO;
}
}
