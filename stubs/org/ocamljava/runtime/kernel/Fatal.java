// Stand-in for the runtime that the generated classes run on: a fatal error of the program.
package org.ocamljava.runtime.kernel;

public final class Fatal {

    public static final class Exception extends java.lang.Exception {
    }
}
