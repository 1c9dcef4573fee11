// Stand-in for the runtime that the generated classes run on: the marker of module classes.
package org.ocamljava.runtime.kernel;

public interface OCamlJavaModule {
}
