/*
 * Defines an OCaml module whose single global is a closure that, for any argument, returns a
 * two-field block of an interface printer and an implementation printer. Each printer takes three
 * arguments, ignores them and calls Pervasives.failwith with a message from the per-thread
 * constants block, so using either ends in an OCaml Failure. The static initializer resolves
 * method handles for all three functions through Linkage, which records each lookup result or
 * LinkageError once in a three-cell atomic array. entry() publishes the Make closure into a
 * one-slot global block.
 */
package ocaml.tools.camlp4;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import ocaml.stdlib.Pervasives;

import org.ocamljava.runtime.annotations.markers.CompiledModule;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.Fail;
import org.ocamljava.runtime.kernel.Fatal;
import org.ocamljava.runtime.kernel.OCamlJavaModule;
import org.ocamljava.runtime.kernel.ThreadLocalFactory;
import org.ocamljava.runtime.values.Value;

@CompiledModule
public final class EmptyPrinter implements OCamlJavaModule {
    
    /**
     * Per-thread global storage, keyed by the same module name that entry() passes to
     * createGlobal.
     */
    public static final ThreadLocal GLOBALS;
    /**
     * Per-thread constants block; fields 0 and 1 are the failure messages read by
     * print_implem_3066 and print_interf_3065.
     */
    private static final ThreadLocal CONSTANTS;
    
    /**
     * Resolved during class initialization; a failed lookup throws its stored LinkageError from
     * the static initializer, so the class cannot initialize.
     */
    public static final MethodHandle print_implem_3066;
    public static final MethodHandle print_interf_3065;
    public static final MethodHandle Make_3067;

    static {
        CONSTANTS = ThreadLocalFactory.constantsStorage(EmptyPrinter.class);
        GLOBALS = ThreadLocalFactory.globalStorage("Camlp4__Struct__EmptyPrinter");
        print_implem_3066 = implemHandle();
        print_interf_3065 = interfHandle();
        Make_3067 = makeHandle();
    }

    /**
     * Field 0 is the implementation-printer message and field 1 the interface-printer message; the
     * printers select by index, so swapping the fields swaps the messages.
     */
    public static Value createConstants() {
        return Value.createBlock(0, Value.createString("No implementation printer"), Value.createString("No interface printer"));
    }
    
    /**
     * Ignores all three arguments and fails with the message in constants field 0, so the caller
     * receives a Failure exception rather than printed output.
     */
    public static Value print_implem_3066(Value param0, Value param1, Value param2) throws Fail.Exception, Fatal.Exception {
        return Pervasives.failwith_1003(((Value)CONSTANTS.get()).get0());
    }
    
    /**
     * Same as print_implem_3066, but uses the message in constants field 1.
     */
    public static Value print_interf_3065(Value param0, Value param1, Value param2) throws Fail.Exception, Fatal.Exception {
        return Pervasives.failwith_1003(((Value)CONSTANTS.get()).get1());
    }
    
    /**
     * Ignores its argument and builds a fresh tag-0 block with the interface printer in field 0
     * and the implementation printer in field 1, the reverse of their declaration order. Each
     * closure is created with arity 3 to match the printers' three parameters.
     */
    public static Value Make_3067(Value param0) throws Fail.Exception, Fatal.Exception {
        return Value.createBlock(0, Value.createClosure(print_interf_3065, 3), Value.createClosure(print_implem_3066, 3));
    }

    public static Value entry() throws Fail.Exception, Fatal.Exception {
        // The global block has one slot, given by 1L, and that slot holds the Make closure.
        AbstractNativeRunner.createGlobal("Camlp4__Struct__EmptyPrinter", 1L).set0(Value.createClosure(Make_3067));
        return Value.ZERO;
    }
    
    /**
     * Reuses cell 0 if it is already set; otherwise keep stores the lookup result or the error,
     * and get() returns or throws whichever outcome the cell holds.
     */
    private static MethodHandle implemHandle() {
        Linkage linkage;
        if ((linkage = Linkage.cells.get(0)) == null) {
            try {
                linkage = Linkage.keep(0, MethodHandles.lookup().findStatic(EmptyPrinter.class, "print_implem_3066", EmptyPrinter.ternaryType()), null);
            }
            catch (ReflectiveOperationException ex) {
                linkage = Linkage.keep(0, null, Linkage.failure(ex));
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(0, null, error);
            }
        }
        return (MethodHandle)linkage.get();
    }
    
    /**
     * Type (Value, Value, Value)Value, shared by both printers.
     */
    private static MethodType ternaryType() {
        return MethodType.methodType(Value.class, Value.class, Value.class, Value.class);
    }
    
    /**
     * Same scheme, using cell 1 for print_interf_3065.
     */
    private static MethodHandle interfHandle() {
        Linkage linkage;
        if ((linkage = Linkage.cells.get(1)) == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(EmptyPrinter.class, "print_interf_3065", EmptyPrinter.ternaryType()), null);
            }
            catch (ReflectiveOperationException ex) {
                linkage = Linkage.keep(1, null, Linkage.failure(ex));
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle)linkage.get();
    }
    
    /**
     * Cell 2, for Make_3067, looked up with the one-argument type.
     */
    private static MethodHandle makeHandle() {
        Linkage linkage;
        if ((linkage = Linkage.cells.get(2)) == null) {
            try {
                linkage = Linkage.keep(2, MethodHandles.lookup().findStatic(EmptyPrinter.class, "Make_3067", EmptyPrinter.unaryType()), null);
            }
            catch (ReflectiveOperationException ex) {
                linkage = Linkage.keep(2, null, Linkage.failure(ex));
            }
            catch (LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }
        return (MethodHandle)linkage.get();
    }
    
    private static MethodType unaryType() {
        return MethodType.methodType(Value.class, Value.class);
    }

    /**
     * Records one lookup outcome per index, so the first result published for an index is the one
     * every later caller sees.
     */
    private static final class Linkage
    {
        static final AtomicReferenceArray<Linkage> cells;
        final Object value;
        final LinkageError error;
        
        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        /**
         * A losing compareAndSet is ignored; reading the cell back returns the winner's Linkage,
         * so concurrent callers agree.
         */
        static Linkage keep(final int index, final Object value, final LinkageError error) {
            Linkage.cells.compareAndSet(index, null, new Linkage(value, error));
            return Linkage.cells.get(index);
        }
        
        /**
         * A stored error is thrown again on each call rather than retrying the lookup.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }
        
        /**
         * Errors propagate unchanged; a non-CallSite result or a target type different from
         * arguments[2] raises a RuntimeException, which the Throwable branch wraps in
         * BootstrapMethodError.
         */
        static Object site(final MethodHandle bootstrap, final Object... arguments) {
            try {
                final Object callSite = bootstrap.invokeWithArguments(arguments);
                if (!(callSite instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)callSite).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return callSite;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        /**
         * The BootstrapMethodError for a bootstrap lacking a leading Lookup is an Error, so it
         * passes through the first catch unwrapped; the identity handle converts the result to
         * class arguments[2].
         */
        static Object constant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        
        /**
         * Picks IllegalAccessError, NoSuchMethodError or NoSuchFieldError by exception type,
         * defaulting to IncompatibleClassChangeError. The cause is the original's cause, or the
         * exception itself when that is null.
         */
        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            LinkageError failure = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                failure = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                failure = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                failure = new NoSuchFieldError(ex.getMessage());
            }
            failure.initCause((ex.getCause() != null) ? ex.getCause() : ex);
            return failure;
        }
        
        /**
         * Rethrows any Throwable unchecked, because the cast to T is erased at run time.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T)t;
        }
        
        static {
            // Three cells: 0 for print_implem_3066, 1 for print_interf_3065, 2 for Make_3067.
            cells = new AtomicReferenceArray<Linkage>(3);
        }
    }
}
