package com.calnolio.document.cinema.async;

import com.calnolio.document.attribute.RichText;

/**
 * Work to do in the background.
 */
@FunctionalInterface
public interface BackgroundTask<R, U, E extends Exception> {
    /**
     * May throw E; a failed BackgroundTaskResult carries such an exception.
     */
    R runInBackground(Context<U> context) throws E;

    /**
     * What a running task may tell; it may be called from the background thread.
     */
    interface Context<U> {
        void publishTitle(RichText title);

        void publishStep(RichText step);

        /**
         * @param progress from 0 to 1
         */
        void publishProgress(double progress);

        /**
         * Updates published here reach the update handler in lists, on the cinema thread.
         */
        void publishUpdate(U update);
    }
}
