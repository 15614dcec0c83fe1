package com.calnolio.document.cinema.async;

/**
 * Work to do in the background that stops when asked to.
 */
@FunctionalInterface
public interface CancellableBackgroundTask<R, U, E extends Exception> {
    R runInBackground(Context<U> context) throws E;

    /**
     * Adds the cancel flag to what a task may tell.
     */
    interface Context<U> extends BackgroundTask.Context<U> {
        /**
         * Whether the task was asked to stop; the task polls it.
         */
        boolean isCancelled();
    }
}
