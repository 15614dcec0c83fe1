package com.calnolio.document.cinema.async;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.RList;
import com.calnolio.base.crypto.Key128;

import java.util.function.Consumer;

/**
 * Runs tasks in the background and hands their updates and results over on the cinema thread.
 */
public abstract class Async {
    /**
     * Starts keeping a monitor of each task started from now on, in the list returned; only one
     * supervisor, known by its key, at a time.
     */
    public abstract RList<BackgroundTaskMonitor> startBackgroundTaskSupervision(Key128 supervisionKey);

    /**
     * Ends the supervision that was started with the same key.
     */
    public abstract void stopBackgroundTaskSupervision(Key128 supervisionKey);

    /**
     * Updates arrive in lists; the done consumer gets the result, the cancellation or the
     * exception.
     */
    public abstract <R, U, E extends Exception> BackgroundTaskMonitor run(
        BackgroundTask<R, U, E> task, Consumer<IList<U>> updateConsumer, Consumer<BackgroundTaskResult<R, E>> doneConsumer);

    public abstract <R, U, E extends Exception> CancellableBackgroundTaskMonitor runCancellable(
        CancellableBackgroundTask<R, U, E> task, Consumer<IList<U>> updateConsumer,
        Consumer<BackgroundTaskResult<R, E>> doneConsumer);

    /**
     * Like run above, with the task and both handlers in one definition.
     */
    public abstract <R, U, E extends Exception> BackgroundTaskMonitor run(TaskDefinition<R, U, E> definition);

    public abstract <R, U, E extends Exception> CancellableBackgroundTaskMonitor runCancellable(
        CancellableTaskDefinition<R, U, E> definition);
}
