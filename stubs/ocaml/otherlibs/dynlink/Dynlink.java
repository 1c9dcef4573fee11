// Stand-in for the module Dynlink of the dynlink library: it has no constants and nothing to initialise.
package ocaml.otherlibs.dynlink;

import org.ocamljava.runtime.values.Value;

public final class Dynlink {

    public static Value createConstants() {
        return Value.createBlock(0);
    }

    public static Value entry() {
        return Value.ZERO;
    }
}
