// Stand-in for the runtime that the generated classes run on: raises an exception of the program.
package org.ocamljava.runtime.kernel;

import org.ocamljava.runtime.values.Value;

public final class Fail {

    // Carries the raised value: a block whose field 0 is the exception's identity and whose other
    // fields are its arguments.
    public static final class Exception extends java.lang.Exception {

        private final Value value;

        public Exception(final Value value) {
            this.value = value;
        }

        public Value getValue() {
            return this.value;
        }
    }

    public static void raise(final Value exception) throws Exception {
        throw new Exception(exception);
    }
}
