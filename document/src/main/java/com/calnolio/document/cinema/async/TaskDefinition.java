package com.calnolio.document.cinema.async;

import com.calnolio.base.collection.list.IList;

/**
 * A background task with its handlers of updates and of the result in one.
 */
public interface TaskDefinition<R, U, E extends Exception> {
    /**
     * Runs in the background; updates and the result come back through the methods below.
     */
    R runInBackground(BackgroundTask.Context<U> context) throws E;

    /**
     * Gets the updates, on the cinema thread; by default they are dropped.
     */
    default void processUpdates(IList<U> updates) {
    }

    /**
     * Gets the result, on the cinema thread.
     */
    void processDone(BackgroundTaskResult<R, E> result);
}
