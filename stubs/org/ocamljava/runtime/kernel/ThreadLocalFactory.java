// Stand-in for the runtime that the generated classes run on: module storage that reads the
// runner running on the calling thread.
package org.ocamljava.runtime.kernel;

import java.util.function.Function;

import org.ocamljava.runtime.values.Value;

public final class ThreadLocalFactory {

    // A module class is initialised by its createConstants() call, before its block is stored, so
    // the block is looked up at each get() and never kept.
    private static ThreadLocal<Value> storage(final Function<AbstractNativeRunner, Value> lookup) {
        return new ThreadLocal<Value>() {
            // get() never reads set() or initialValue(), unlike java.lang.ThreadLocal.
            @Override
            public Value get() {
                return lookup.apply(AbstractNativeRunner.current());
            }
        };
    }

    public static ThreadLocal<Value> constantsStorage(final Class<?> module) {
        return storage(runner -> runner.constants.get(module));
    }

    public static ThreadLocal<Value> globalStorage(final String name) {
        return storage(runner -> runner.globals.get(name));
    }
}
