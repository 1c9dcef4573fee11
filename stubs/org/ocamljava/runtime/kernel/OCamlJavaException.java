// Stand-in for the runtime that the generated classes run on: what goes wrong in creating or
// running a runner.
package org.ocamljava.runtime.kernel;

public final class OCamlJavaException extends Exception {

    public OCamlJavaException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
