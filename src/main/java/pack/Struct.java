/*
 * Builds the Struct module global: static setup prepares per-thread storage, and entry creates a
 * fifteen-slot block named "Camlp4__Struct" and fills each slot with a submodule global looked up
 * by name. Camlp4.entry places the block registered here in its slot 5, and this block's own last
 * slot takes the Grammar block. So Grammar.entry has to come before this entry, and this entry has
 * to come before Camlp4's.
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
public final class Struct implements OCamlJavaModule{
public static final ThreadLocal GLOBALS;
private static final ThreadLocal CONSTANTS;
static {
CONSTANTS = ThreadLocalFactory.constantsStorage(Struct.class);
GLOBALS = ThreadLocalFactory.globalStorage("Camlp4__Struct");
}
/**
 * Returns an empty block because no constants are used; createConstants in the other modules does
 * the same.
 */
public static Value createConstants() {
return Value.createBlock(0);
}
public static Value entry() throws Fail.Exception,Fatal.Exception
{
// Registers the packed submodules as the fields of this module's global block.
final Value globalTable = AbstractNativeRunner.createGlobal("Camlp4__Struct", 15);
globalTable.set0(AbstractNativeRunner.getGlobal("Camlp4__Struct__AstFilters"));
globalTable.set1(AbstractNativeRunner.getGlobal("Camlp4__Struct__Camlp4Ast"));
globalTable.set2(AbstractNativeRunner.getGlobal("Camlp4__Struct__Loc"));
globalTable.set3(AbstractNativeRunner.getGlobal("Camlp4__Struct__Token"));
globalTable.set4(AbstractNativeRunner.getGlobal("Camlp4__Struct__Camlp4Ast2OCamlAst"));
globalTable.set5(AbstractNativeRunner.getGlobal("Camlp4__Struct__CleanAst"));
globalTable.set6(AbstractNativeRunner.getGlobal("Camlp4__Struct__CommentFilter"));
globalTable.set7(AbstractNativeRunner.getGlobal("Camlp4__Struct__DynLoader"));
globalTable.set(8, AbstractNativeRunner.getGlobal("Camlp4__Struct__EmptyError"));
globalTable.set(9, AbstractNativeRunner.getGlobal("Camlp4__Struct__EmptyPrinter"));
globalTable.set(10, AbstractNativeRunner.getGlobal("Camlp4__Struct__FreeVars"));
globalTable.set(11, AbstractNativeRunner.getGlobal("Camlp4__Struct__Lexer"));
globalTable.set(12, AbstractNativeRunner.getGlobal("Camlp4__Struct__DynAst"));
globalTable.set(13, AbstractNativeRunner.getGlobal("Camlp4__Struct__Quotation"));
// Reads the block that Grammar.entry registers under this name. The size 15 passed to createGlobal
// matches indices 0 through 14, so this is the final slot.
globalTable.set(14, AbstractNativeRunner.getGlobal("Camlp4__Struct__Grammar"));
return Value.ZERO;
}
}
