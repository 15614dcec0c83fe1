package com.calnolio.awt._internal._async;

import com.calnolio.base.collection.JdkCollectionBridge;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.sugar.Checks;
import com.calnolio.document.cinema.async.BackgroundTaskResult;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingWorker;

import org.jetbrains.annotations.NotNull;

/**
 * Used to run tasks in a background thread.
 *
 * @param <T> the type for the task result (completed)
 * @param <V> the type for the task updates
 * @param <EXCEPTION> the type for the exception that can be thrown during task processing
 */
abstract class BackgroundTaskRunner<T, V, EXCEPTION extends Throwable> {
    private final PublishingWorker<T, V> worker;
    private final AtomicBoolean cancelRequested = new AtomicBoolean(false);
    private final AtomicBoolean completed = new AtomicBoolean(false);
    private final AtomicReference<EXCEPTION> exception = new AtomicReference<>(null);
    private final AtomicReference<T> result = new AtomicReference<>(null);
    /**
     * Starts as FAILED and is written only in done on the cinema thread, which may run well after
     * the worker is done; getResultType therefore reads a done worker itself.
     */
    private BackgroundTaskResult.Type resultType = BackgroundTaskResult.Type.FAILED;

    BackgroundTaskRunner() {
        worker = new TaskWorker();
    }

    /**
     * Marks the task as cancel-requested and cancels the underlying worker.
     */
    boolean cancel(boolean mayInterruptIfRunning) {
        // Set before the worker is cancelled so the task polling isCancelRequested sees the
        // request even if the worker has already finished.
        cancelRequested.set(true);
        return worker.cancel(mayInterruptIfRunning);
    }

    protected abstract @NotNull T runInBackground() throws Exception;

    protected abstract void updateInCinema(IList<V> updates);

    /**
     * Will be called in cinema thread when the task has finished, whether completed, canceled or failed.
     *
     * @param result the supplied value from the background task, will not be null only if {@link #getResultType()} returns {@link BackgroundTaskResult.Type#COMPLETED}
     */
    protected abstract void doneInCinema(T result);

    /**
     * Returns the result type.
     * <p>
     * Only returns a valid state if {@link #isDone()} returns {@code true}.
     *
     * @return the result type
     */
    final BackgroundTaskResult.Type getResultType() {
        // The worker is done before done runs on the cinema thread, so its outcome is read from it
        // as done reads it; a done worker's get neither blocks nor is interrupted.
        if (worker.isDone()) {
            if (worker.isCancelled()) {
                return BackgroundTaskResult.Type.CANCELED;
            }
            try {
                return worker.get() != null ? BackgroundTaskResult.Type.COMPLETED : BackgroundTaskResult.Type.FAILED;
            } catch (InterruptedException | ExecutionException e) {
                return BackgroundTaskResult.Type.FAILED;
            }
        }
        return resultType;
    }

    /**
     * [threading] Thread-safe.
     */
    final boolean isDone() {
        return worker.isDone();
    }

    /**
     * If {@link #getResultType()} returns {@link BackgroundTaskResult.Type#FAILED} then this method yields a valid result.
     * <p>
     * If {@link #getResultType()} returns a different value then this method will throw an exception.
     *
     * @return the exception that caused this task to fail
     * @throws IllegalStateException if this task did not abort exceptionally
     */
    final EXCEPTION getException() {
        // Only a FAILED outcome sets the exception; in any other state this throws.
        return Checks.checkStateNotNull(exception.get());
    }

    /**
     * [threading] Thread-safe.
     */
    final boolean isCancelRequested() {
        return cancelRequested.get();
    }

    /**
     * Returns the task's result value if and only if {@link #getResultType()} returns  {@link BackgroundTaskResult.Type#COMPLETED}.
     * <p>
     * If {@link #getResultType()} returns a different value then this method will throw an exception.
     *
     * @return the result of the task
     * @throws IllegalStateException if the result type is not {@link BackgroundTaskResult.Type#COMPLETED}
     */
    final @NotNull T getResult() {
        // Only a COMPLETED outcome sets the result; a CANCELED or FAILED task makes this throw.
        return Checks.checkStateNotNull(result.get());
    }

    /**
     * Updates are queued by the worker and delivered later in batches to updateInCinema on the
     * event thread.
     */
    final void publish(@NotNull V value) {
        worker.publishAll(value);
    }

    final void execute() {
        worker.execute();
    }

    /**
     * Exists only so the enclosing class can reach the protected publish of SwingWorker.
     */
    private static abstract class PublishingWorker<T, V> extends SwingWorker<T, V> {
        // gives the enclosing class access to publish
        // tag as varargs to suppress warning on call
        @SafeVarargs private void publishAll(V... values) {
            publish(values);
        }
    }

    private final class TaskWorker extends PublishingWorker<T, V> {
        @Override
        protected @NotNull T doInBackground() throws Exception {
            return runInBackground();
        }

        @Override
        protected void done() {
            try {
                // A cancelled SwingWorker throws from get, so cancellation must be handled before
                // get is called.
                if (isCancelled()) {
                    cancelRequested.set(true);
                    resultType = BackgroundTaskResult.Type.CANCELED;
                    doneInCinema(null);
                    return;
                }

                // A null result from the task is treated as a failure: the NullPointerException
                // escapes instead of being reported as FAILED.
                @NotNull T actualResult = Objects.requireNonNull(get());
                // The result is stored before the type switches to COMPLETED, so doneInCinema can
                // read it through getResult.
                completed.set(true);
                result.set(actualResult);
                resultType = BackgroundTaskResult.Type.COMPLETED;
                doneInCinema(actualResult);
            } catch (InterruptedException e) {
                cancelRequested.set(true);
                resultType = BackgroundTaskResult.Type.CANCELED;
                doneInCinema(null);
            } catch (ExecutionException e) {
                // task threw exception

                exception.set((EXCEPTION) e.getCause());
                resultType = BackgroundTaskResult.Type.FAILED;
                doneInCinema(null);
            }
        }

        @Override
        protected void process(List<V> updates) {
            // Called on the event thread with all values coalesced since the last call, so one
            // call can hold several updates.
            updateInCinema(IList.ofAll(JdkCollectionBridge.asYdkObjectIterable(updates)));
        }
    }


}
