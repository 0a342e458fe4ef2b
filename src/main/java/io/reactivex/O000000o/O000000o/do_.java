/*
 * Resolves schedulers through two optional replacement hooks held in volatile static fields.
 * ʻ(Callable) hands the callable to the first hook if one is set, or else calls the callable
 * directly. ʻ(Scheduler) passes a scheduler through the second hook when that hook is set. Null
 * inputs and null results throw NullPointerException, and any failure is rethrown through
 * Exceptions.propagate.
 */
package io.reactivex.O000000o.O000000o;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public final class do_ {
    private static volatile Function<Callable<Scheduler>, Scheduler> ʻ;
    private static volatile Function<Scheduler, Scheduler> ʼ;

    public static Scheduler ʻ(Callable<Scheduler> callable) {
        if (callable == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Each field is read once into a local so a concurrent change cannot clear it between the
        // null check and the call.
        Function<Callable<Scheduler>, Scheduler> f = ʻ;
        return f == null ? ʼ(callable) : ʻ(f, callable);
    }

    public static Scheduler ʻ(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> f = ʼ;
        return f != null ? ʻ(f, scheduler) : scheduler;
    }

    static Scheduler ʼ(Callable<Scheduler> s) {
        try {
            Scheduler scheduler = s.call();
            if (scheduler != null) {
                return scheduler;
            }
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable ex) {
            // Unchecked exceptions and errors are rethrown as they are; checked ones come back
            // wrapped in a RuntimeException.
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler ʻ(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> s) {
        // The raw casts select the generic overload below instead of this method.
        Scheduler scheduler = (Scheduler) ʻ((Function) f, (Object) s);
        if (scheduler != null) {
            return scheduler;
        }
        throw new NullPointerException("Scheduler Callable returned null");
    }

    static <T, R> R ʻ(Function<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }
}
