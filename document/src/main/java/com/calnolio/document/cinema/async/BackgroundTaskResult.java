/*
 * Holds how a background task ended, as one of three outcomes built by its factories: completed
 * with a result, cancelled, or failed with an exception. The type field decides which payload is
 * set. A completed result carries no exception, a failure carries no result, and a cancellation
 * carries neither. The result is reached only through get, which refuses any outcome but
 * completion.
 */
package com.calnolio.document.cinema.async;

import org.jetbrains.annotations.Nullable;

/**
 * How a background task ended: with its result, cancelled, or failed with its exception.
 */
public final class BackgroundTaskResult<R, E> {
    public enum Type { FAILED, CANCELED, COMPLETED }

    public final Type type;
    /**
     * Private, so it can be read only through get, which checks the type first.
     */
    @Nullable private final R result;
    @Nullable public final E exception;

    /**
     * Private, so the three factories below are the only way to build one, and each keeps type and
     * payload consistent.
     */
    private BackgroundTaskResult(Type type, @Nullable R result, @Nullable E exception) {
        this.type = type;
        this.result = result;
        this.exception = exception;
    }

    public static <R, E> BackgroundTaskResult<R, E> ofCompleted(R result) {
        return new BackgroundTaskResult<>(Type.COMPLETED, result, null);
    }

    public static <R, E> BackgroundTaskResult<R, E> ofCanceled() {
        return new BackgroundTaskResult<>(Type.CANCELED, null, null);
    }

    public static <R, E> BackgroundTaskResult<R, E> ofFailed(E exception) {
        return new BackgroundTaskResult<>(Type.FAILED, null, exception);
    }

    public boolean isCompleted() {
        return type == Type.COMPLETED;
    }

    public boolean isCancelled() {
        return type == Type.CANCELED;
    }

    public boolean isFailed() {
        return type == Type.FAILED;
    }

    /**
     * @throws IllegalStateException when the task did not complete
     */
    public R get() {
        if (type != Type.COMPLETED) {
            throw new IllegalStateException("the task " + type);
        }
        // A task that completed with null hands back null here.
        return result;
    }
}
