// Stand-in for the runtime that the generated classes run on: what a runner is started with.
package org.ocamljava.runtime.parameters;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

public final class NativeParameters {

    private final String[] args;
    private final InputStream in;
    private final PrintStream out;
    private final PrintStream err;
    private final boolean flag;
    private final String jarName;
    private final Class<?> mainClass;
    private final Properties settings;

    public NativeParameters(final String[] args, final InputStream in, final PrintStream out, final PrintStream err,
                            final boolean flag, final String jarName, final Class<?> mainClass, final Properties settings) {
        this.args = args;
        this.in = in;
        this.out = out;
        this.err = err;
        this.flag = flag;
        this.jarName = jarName;
        this.mainClass = mainClass;
        this.settings = settings;
    }
}
