/*
 * Helpers that run test steps on the AWT event dispatch thread with invokeAndWait and bring the
 * result or failure back to the test thread; run and await are built on call. await checks a
 * condition on that thread every 20 ms for up to five seconds, leaving the thread free between
 * checks to run pulses.
 */
package com.calnolio.awt._internal;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Runs test steps on the cinema thread, and waits there for what the cinema does in pulses.
 */
final class Edt {
    private Edt() { }

    static <T> T call(Callable<T> step) {
        var result = new AtomicReference<T>();
        var failure = new AtomicReference<Throwable>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(step.call());
                } catch (Throwable t) {
                    failure.set(t);
                }
            });
        } catch (Exception e) {
            // Failures of invokeAndWait itself, such as an interrupt, fail the test as an
            // AssertionError.
            throw new AssertionError(e);
        }
        // Runtime exceptions are rethrown unchanged, so assertThrows in the tests can match types
        // such as IllegalStateException. Any other throwable is wrapped in an AssertionError.
        if (failure.get() instanceof RuntimeException) {
            throw (RuntimeException) failure.get();
        }
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        return result.get();
    }

    static void run(Runnable step) {
        call(() -> {
            step.run();
            return null;
        });
    }

    /**
     * Waits up to five seconds until the condition, checked on the cinema thread, holds.
     */
    static void await(BooleanSupplier condition) {
        var end = System.nanoTime() + Duration.ofSeconds(5).toNanos();
        while (!call(condition::getAsBoolean)) {
            // The deadline is checked only after a failed check, so the condition is always tried
            // at least once.
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
