// Stand-in for the module Pervasives of the standard library: it has no constants and nothing to initialise.
package ocaml.stdlib;

import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.values.Value;

public final class Pervasives {

    public static Value createConstants() {
        return Value.createBlock(0);
    }

    public static Value entry() {
        return Value.ZERO;
    }

    // Raises Failure with the message.
    public static Value failwith_1003(final Value message) throws Fail.Exception {
        Fail.raise(Value.createBlock(0, AbstractNativeRunner.getGlobal("caml_exn_Failure"), message));
        return Value.UNIT;
    }
}
