/*
 * Adapts a cancellable task to the Swing worker runner and keeps the task's monitor in step with
 * it. The constructor creates the state, title, step and progress holders and shares them with an
 * AwtBackgroundTaskMonitor, whose cancel calls back into cancel without interruption. While the
 * worker runs, the task reports through TaskContext: title, step and progress are written via the
 * cinema pulse, and updates go through the worker's publish to updateInCinema. When the worker
 * finishes, doneInCinema stops the monitor clock, sets the final state, clears the other holders
 * and passes the result to the done consumer.
 */
package com.calnolio.awt._internal._async;

import com.calnolio.awt._internal.AwtCinema;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.document.attribute.RichText;
import com.calnolio.document.cinema.async.BackgroundTaskMonitor;
import com.calnolio.document.cinema.async.BackgroundTaskResult;
import com.calnolio.document.cinema.async.CancellableBackgroundTask;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

final class AwtBackgroundTask<RESULT, UPDATE, EXCEPTION extends Exception> extends BackgroundTaskRunner<RESULT, UPDATE, EXCEPTION> {
    final AwtBackgroundTaskMonitor monitor;

    // threading: immutable
    private final AwtCinema cinema;

    /**
     * Title, step, progress and state are shared with the monitor. They are written only through
     * the cinema pulse or in doneInCinema, which returns title, step and progress to these initial
     * values.
     */
    private final WObject<RichText> titleRef = WObject.of(RichText.EMPTY);

    private final WObject<RichText> stepRef = WObject.of(RichText.EMPTY);

    private final WDouble progressRef = WDouble.of(0.0);

    /**
     * Goes from RUNNING to RUNNING_CANCEL_REQUESTED on cancel, and to a final state in
     * doneInCinema.
     */
    private final WObject<BackgroundTaskMonitor.State> stateRef;

    private final CancellableBackgroundTask<RESULT, UPDATE, EXCEPTION> task;

    // threading: any, call in cinema thread only
    private final Consumer<IList<UPDATE>> updateConsumer;

    // threading: any, call in cinema thread only
    private final Consumer<BackgroundTaskResult<RESULT, EXCEPTION>> doneConsumer;

    private final CancellableBackgroundTask.Context<UPDATE> context;

    AwtBackgroundTask(
        AwtCinema cinema,
        CancellableBackgroundTask<RESULT, UPDATE, EXCEPTION> task,
        Consumer<IList<UPDATE>> updateConsumer,
        Consumer<BackgroundTaskResult<RESULT, EXCEPTION>> doneConsumer
    ) {
        this.cinema = cinema;
        this.task = task;
        this.updateConsumer = updateConsumer;
        stateRef = WObject.of(BackgroundTaskMonitor.State.RUNNING);
        this.doneConsumer = doneConsumer;

        monitor = new AwtBackgroundTaskMonitor(
            cinema,
            stateRef,
            titleRef,
            stepRef,
            progressRef,
            this::cancel
        );

        context = new TaskContext(cinema);
    }

    // OVERRIDE com.calnolio.awt._internal._async.BackgroundTaskRunner
    @Override
    boolean cancel(boolean mayInterruptIfRunning) {
        // The state change is queued on the pulse while cancellation itself happens at once, so
        // doneInCinema may already have set the final state, which is kept.
        cinema.runOnPulse(() -> {
            if (stateRef.get() == BackgroundTaskMonitor.State.RUNNING) {
                stateRef.set(BackgroundTaskMonitor.State.RUNNING_CANCEL_REQUESTED);
            }
        });
        return super.cancel(mayInterruptIfRunning);
    }

    // OVERRIDE com.calnolio.awt._internal._async.BackgroundTaskRunner
    @Override
    public @NotNull RESULT runInBackground() throws EXCEPTION {
        // Runs on the worker's background thread; the context lets the task report progress and
        // poll for a cancel request.
        assert !cinema.isCinemaThread(): "must not be called in cinema thread!";
        return task.runInBackground(context);
    }

    // OVERRIDE com.calnolio.awt._internal._async.BackgroundTaskRunner
    @Override
    public void updateInCinema(IList<UPDATE> updates) {
        assert cinema.isCinemaThread(): "must be called in cinema thread!";

        // SwingWorker may merge several publishUpdate calls into one list, so the consumer gets
        // batches rather than single updates.
        updateConsumer.accept(updates);
    }

    // OVERRIDE com.calnolio.awt._internal._async.BackgroundTaskRunner
    @Override
    public void doneInCinema(RESULT result) {
        assert cinema.isCinemaThread(): "must be called in cinema thread!";

        // Set before the state leaves RUNNING. Once the state is no longer running, elapsed()
        // reads stoppedAt(), and stoppedAt() throws until this is set.
        monitor.markStopped();

        BackgroundTaskResult<RESULT, EXCEPTION> publicResult;
        // getResult and getException rely on done having stored the value or the cause before it
        // calls here.
        switch (getResultType()) {
            case COMPLETED -> {
                publicResult = BackgroundTaskResult.ofCompleted(getResult());
            }
            case CANCELED -> {
                publicResult = BackgroundTaskResult.ofCanceled();
            }
            case FAILED -> {
                publicResult = BackgroundTaskResult.ofFailed(getException());
            }
            default -> {
                throw new ShouldNeverHappenException();
            }
        }

        // The worker is done here, so the result kind alone picks FAILED, CANCELED or COMPLETED. A
        // late cancel pulse leaves that state alone because it only changes RUNNING.
        stateRef.set(stateFor(publicResult));
        stepRef.set(RichText.EMPTY);
        titleRef.set(RichText.EMPTY);
        progressRef.set(0.0);

        // Runs last, so the consumer already sees the final state and the cleared holders.
        doneConsumer.accept(publicResult);
    }

    private BackgroundTaskMonitor.State stateFor(BackgroundTaskResult<RESULT, EXCEPTION> publicResult) {
        if (publicResult.isFailed() && isDone()) {
            return BackgroundTaskMonitor.State.FAILED;
        } else if (publicResult.isCancelled() && isDone()) {
            return BackgroundTaskMonitor.State.CANCELED;
        } else if (publicResult.isCompleted() && isDone()) {
            return BackgroundTaskMonitor.State.COMPLETED;
        } else {
            if (isCancelRequested()) {
                return BackgroundTaskMonitor.State.RUNNING_CANCEL_REQUESTED;
            } else {
                return BackgroundTaskMonitor.State.RUNNING;
            }
        }
    }

    private final class TaskContext implements CancellableBackgroundTask.Context<UPDATE> {
        private final AwtCinema cinema;

        private TaskContext(AwtCinema cinema) {
            this.cinema = cinema;
        }

        // OVERRIDE com.calnolio.document.cinema.async.CancellableBackgroundTask.Context
        @Override
        public boolean isCancelled() {
            // Reads the flag that cancel sets before it cancels the worker, so a task polling from
            // its thread sees the request at once.
            return isCancelRequested();
        }

        // OVERRIDE com.calnolio.document.cinema.async.CancellableBackgroundTask.Context
        @Override
        public void publishTitle(RichText title) {
            // This check avoids queueing after the end. runIfNotDone checks again on the pulse
            // because the task may finish in between, and a late write would replace the empty
            // title set by doneInCinema.
            if (!isDone()) {
                runIfNotDone(() -> titleRef.set(title));
            }
        }

        // OVERRIDE com.calnolio.document.cinema.async.CancellableBackgroundTask.Context
        @Override
        public void publishStep(RichText step) {
            if (!isDone()) {
                runIfNotDone(() -> stepRef.set(step));
            }
        }

        // OVERRIDE com.calnolio.document.cinema.async.CancellableBackgroundTask.Context
        @Override
        public void publishProgress(double progress) {
            if (!isDone()) {
                // Checked on the calling thread, so a value such as 1.5 fails inside the task. 0.0
                // and 1.0 pass, and once the task is done any value is ignored.
                Checks.checkArgument(progress >= 0.0 && progress <= 1.0);
                runIfNotDone(() -> progressRef.set(progress));
            }
        }

        // OVERRIDE com.calnolio.document.cinema.async.CancellableBackgroundTask.Context
        @Override
        public void publishUpdate(UPDATE update) {
            if (!isDone()) {
                // Uses the worker's publish rather than the pulse, so updates reach updateInCinema
                // in order and in batches.
                AwtBackgroundTask.this.publish(update);
            }

        }

        private void runIfNotDone(Runnable task) {
            cinema.runOnPulse(() -> {
                if (!isDone()) {
                    task.run();
                }
            });
        }
    }
}
