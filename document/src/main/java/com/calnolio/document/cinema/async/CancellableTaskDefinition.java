package com.calnolio.document.cinema.async;

import com.calnolio.base.collection.list.IList;

/**
 * A cancellable background task with its handlers of updates and of the result in one.
 */
public interface CancellableTaskDefinition<R, U, E extends Exception> {
    /**
     * Runs in the background; poll context.isCancelled() to stop when asked.
     */
    R runInBackground(CancellableBackgroundTask.Context<U> context) throws E;

    /**
     * Gets the updates, on the cinema thread.
     */
    void processUpdate(IList<U> updates);

    /**
     * Gets the result, on the cinema thread.
     */
    void processDone(BackgroundTaskResult<R, E> result);
}
