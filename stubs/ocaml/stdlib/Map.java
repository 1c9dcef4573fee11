// Stand-in for the module Map of the standard library: it has no constants and nothing to initialise.
package ocaml.stdlib;

import org.ocamljava.runtime.values.Value;

public final class Map {

    public static Value createConstants() {
        return Value.createBlock(0);
    }

    public static Value entry() {
        return Value.ZERO;
    }
}
