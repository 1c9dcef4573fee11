// Stand-in for the module Array of the standard library: it has no constants and nothing to initialise.
package ocaml.stdlib;

import org.ocamljava.runtime.values.Value;

public final class Array {

    public static Value createConstants() {
        return Value.createBlock(0);
    }

    public static Value entry() {
        return Value.ZERO;
    }
}
