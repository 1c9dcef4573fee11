// Stand-in for the runtime that the generated classes run on: builds a runner's parameters from
// the bundled parameters resource.
package org.ocamljava.runtime.annotations.parameters;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.ocamljava.runtime.kernel.OCamlJavaException;
import org.ocamljava.runtime.parameters.NativeParameters;

public final class Parameters {

    public static NativeParameters fromStream(final InputStream resource, final String[] args, final InputStream in,
                                              final PrintStream out, final PrintStream err, final boolean flag,
                                              final String jarName, final Class<?> mainClass) throws OCamlJavaException {
        if (resource == null) {
            throw new OCamlJavaException("the parameters resource of " + jarName + " is missing", null);
        }
        final Properties settings = new Properties();
        try (InputStream stream = resource) {
            settings.load(stream);
        } catch (final IOException | IllegalArgumentException e) {
            throw new OCamlJavaException("the parameters resource of " + jarName + " cannot be read", e);
        }
        return new NativeParameters(args, in, out, err, flag, jarName, mainClass, settings);
    }
}
