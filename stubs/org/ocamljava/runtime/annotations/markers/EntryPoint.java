// Stand-in for the runtime that the generated classes run on: marks the runner of a program and
// names the module classes it starts, in order.
package org.ocamljava.runtime.annotations.markers;

public @interface EntryPoint {

    boolean standalone();

    String[] linkedClasses();
}
