// Stand-in for the runtime that the generated classes run on: a runner holds a program's
// constants and globals and runs its modules on the calling thread.
package org.ocamljava.runtime.kernel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.ocamljava.runtime.parameters.NativeParameters;
import org.ocamljava.runtime.values.Value;

public abstract class AbstractNativeRunner {

    private static final ThreadLocal<AbstractNativeRunner> CURRENT = new ThreadLocal<>();

    private final NativeParameters parameters;
    final Map<Class<?>, Value> constants;
    // The predefined exceptions live here beside the module globals.
    final Map<String, Value> globals;
    private Map bindings;
    private int globalsInited;
    protected Value result;

    protected AbstractNativeRunner(final NativeParameters parameters) {
        this.parameters = parameters;
        this.constants = new HashMap<>();
        this.globals = new HashMap<>();
    }

    protected AbstractNativeRunner(final AbstractNativeRunner runner) {
        this.parameters = runner.parameters;
        this.constants = new HashMap<>(runner.constants);
        this.globals = new HashMap<>(runner.globals);
    }

    public abstract AbstractNativeRunner copy();

    protected abstract void moduleMain();

    protected void incrGlobalsInited() {
        this.globalsInited++;
    }

    public void registerPredefinedException(final String name) {
        this.globals.put("caml_exn_" + name, Value.createBlock(0, Value.createString(name)));
    }

    public void setConstant(final Class<?> module, final Value constants) {
        this.constants.put(module, constants);
    }

    // The runner stays current on this thread after the run, so the caller can read its globals.
    public void execute() throws OCamlJavaException {
        CURRENT.set(this);
        try {
            moduleMain();
        } catch (final Throwable thrown) {
            throw new OCamlJavaException("the program failed after " + this.globalsInited + " modules", thrown);
        }
    }

    public void executeWithBindings(final Map bindings) throws OCamlJavaException {
        this.bindings = bindings;
        execute();
    }

    public Value getResult() {
        return this.result;
    }

    static AbstractNativeRunner current() {
        final AbstractNativeRunner runner = CURRENT.get();
        if (runner == null) {
            throw new IllegalStateException("no runner has run on this thread");
        }
        return runner;
    }

    public static Value createGlobal(final String name, final long size) {
        final Value[] fields = new Value[(int) size];
        Arrays.fill(fields, Value.UNIT);
        final Value global = Value.createBlock(0, fields);
        current().globals.put(name, global);
        return global;
    }

    public static Value getGlobal(final String name) {
        final Value global = current().globals.get(name);
        if (global == null) {
            throw new IllegalStateException("global " + name + " is not registered: its module has not run");
        }
        return global;
    }
}
