// Stand-in for the runtime that the generated classes run on: marks a compiled module class.
package org.ocamljava.runtime.annotations.markers;

public @interface CompiledModule {
}
