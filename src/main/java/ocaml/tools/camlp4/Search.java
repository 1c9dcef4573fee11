/*
 * Prepares per-thread storage for the globals and constants of the module
 * "Camlp4__Struct__Grammar__Search". entry() registers that global through createGlobal and
 * returns Value.ZERO when the call completes.
 */
package ocaml.tools.camlp4;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.kernel.ThreadLocalFactory;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class Search implements OCamlJavaModule{
public static final ThreadLocal GLOBALS;
private static final ThreadLocal CONSTANTS;
static {
CONSTANTS = ThreadLocalFactory.constantsStorage(Search.class);
GLOBALS = ThreadLocalFactory.globalStorage("Camlp4__Struct__Grammar__Search");
}
public static Value createConstants() {
return Value.createBlock(0);
}
public static Value entry() throws Fail.Exception,Fatal.Exception
{
// Uses the same string as globalStorage above; renaming only one side would split them across two
// different globals.
AbstractNativeRunner.createGlobal("Camlp4__Struct__Grammar__Search", 0);
return Value.ZERO;
}
}
