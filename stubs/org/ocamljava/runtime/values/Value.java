// Stand-in for the runtime that the generated classes run on: the program's values, compared by
// their contents.
package org.ocamljava.runtime.values;

import java.lang.invoke.MethodHandle;
import java.util.Arrays;
import java.util.Objects;

public final class Value {

    public static final Value ZERO = createLong(0);
    public static final Value UNIT = ZERO;

    // A Long for an integer, a String, a Value[] for a block's fields, or a MethodHandle for a
    // closure.
    private final Object payload;
    // A block's tag, or a closure's arity.
    private final int tag;

    private Value(final Object payload, final int tag) {
        this.payload = payload;
        this.tag = tag;
    }

    public static Value createLong(final long value) {
        return new Value(value, 0);
    }

    public static Value createString(final String value) {
        return new Value(value, 0);
    }

    public static Value createBlock(final int tag, final Value... fields) {
        return new Value(fields, tag);
    }

    public static Value createClosure(final MethodHandle function) {
        return createClosure(function, function.type().parameterCount());
    }

    public static Value createClosure(final MethodHandle function, final int arity) {
        return new Value(function, arity);
    }

    public Value get(final long index) {
        return ((Value[]) this.payload)[(int) index];
    }

    public Value get0() {
        return get(0);
    }

    public Value get1() {
        return get(1);
    }

    public Value get2() {
        return get(2);
    }

    public void set(final long index, final Value value) {
        ((Value[]) this.payload)[(int) index] = value;
    }

    public void set0(final Value value) {
        set(0, value);
    }

    public void set1(final Value value) {
        set(1, value);
    }

    public void set2(final Value value) {
        set(2, value);
    }

    public void set3(final Value value) {
        set(3, value);
    }

    public void set4(final Value value) {
        set(4, value);
    }

    public void set5(final Value value) {
        set(5, value);
    }

    public void set6(final Value value) {
        set(6, value);
    }

    public void set7(final Value value) {
        set(7, value);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof Value && this.tag == ((Value) other).tag
            && Objects.deepEquals(this.payload, ((Value) other).payload);
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.deepHashCode(new Object[] {this.payload}) + this.tag;
    }
}
