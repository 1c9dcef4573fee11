/*
 * Attaches thread-local storage for globals and constants to the module name "Mkcamlp4". entry()
 * registers the global under that name through createGlobal and returns Value.ZERO.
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
public final class Mkcamlp4 implements OCamlJavaModule{
/**
 * Public, so other classes can read it; class initialisation fills it before any call to entry().
 */
public static final ThreadLocal GLOBALS;
private static final ThreadLocal CONSTANTS;
static {
CONSTANTS = ThreadLocalFactory.constantsStorage(Mkcamlp4.class);
GLOBALS = ThreadLocalFactory.globalStorage("Mkcamlp4");
}
public static Value createConstants() {
return Value.createBlock(0);
}
public static Value entry() throws Fail.Exception,Fatal.Exception
{
AbstractNativeRunner.createGlobal("Mkcamlp4", 0);
return Value.ZERO;
}
}
