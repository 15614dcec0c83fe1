/*
 * Exposes a task's state, title, step and progress to the cinema thread through holders that
 * AwtBackgroundTask owns and writes, and measures the task's run time. The start time is taken at
 * construction and the stop time when doneInCinema calls markStopped; cancel forwards to the task
 * through onCancel.
 */
package com.calnolio.awt._internal._async;

import com.calnolio.base.collection.solo.RDouble;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.time.DurationInMillis;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.document.attribute.RichText;
import com.calnolio.document.cinema.Cinema;
import com.calnolio.document.cinema.async.BackgroundTaskMonitor;
import com.calnolio.document.cinema.async.CancellableBackgroundTaskMonitor;

import java.util.function.Consumer;

final class AwtBackgroundTaskMonitor implements CancellableBackgroundTaskMonitor {
    // threading: immutable
    private final Cinema cinema;

    // threading: touch on cinema thread only
    private final WObject<BackgroundTaskMonitor.State> stateValue;
    // threading: touch on cinema thread only
    private final WObject<RichText> titleValue;
    // threading: touch on cinema thread only
    private final WObject<RichText> stepValue;
    // threading: touch on cinema thread only
    private final WDouble progressValue;
    /**
     * Receives the task's interrupt flag; this monitor's cancel passes false, so a running task is
     * not interrupted.
     */
    private final Consumer<Boolean> onCancel;

    // threading: immutable
    private final InstantInMillis startTime;
    // threading: touch on cinema thread only, initialized if the task is finished
    private InstantInMillis endTime;

    AwtBackgroundTaskMonitor(Cinema cinema, WObject<BackgroundTaskMonitor.State> stateValue, WObject<RichText> titleValue, WObject<RichText> stepValue, WDouble progressValue, Consumer<Boolean> onCancel) {
        this.cinema = cinema;

        this.stateValue = stateValue;
        this.titleValue = titleValue;
        this.stepValue = stepValue;
        this.progressValue = progressValue;
        this.onCancel = onCancel;

        // Taken when the task object is built, before its worker is started.
        this.startTime = InstantInMillis.now();
    }

    @Override
    public RObject<BackgroundTaskMonitor.State> state() {
        assert cinema.isCinemaThread();

        // Returns the shared holder itself, so later writes by the task are visible to the reader.
        return stateValue;
    }

    @Override
    public RObject<RichText> title() {
        assert cinema.isCinemaThread();

        return titleValue;
    }

    @Override
    public RObject<RichText> step() {
        assert cinema.isCinemaThread();

        return stepValue;
    }

    @Override
    public RDouble progress() {
        assert cinema.isCinemaThread();

        return progressValue;
    }

    @Override
    public InstantInMillis startedAt() {
        assert cinema.isCinemaThread();

        return startTime;
    }

    @Override
    public void cancel() {
        // Asserts no thread here. The task queues its state change on the pulse, so state() can
        // still read RUNNING right after this returns.
        onCancel.accept(false);
    }

    @Override
    public InstantInMillis stoppedAt() {
        assert cinema.isCinemaThread();

        // Null until markStopped runs from doneInCinema.
        if (endTime == null) {
            throw new IllegalStateException("task is still running");
        }
        return endTime;
    }

    @Override
    public DurationInMillis elapsed() {
        assert cinema.isCinemaThread();

        // For example, a task started at 1000 ms and stopped at 3500 ms gives 2500 ms once its
        // state is final; while it is running, the time runs up to now.
        if (state().get().isRunning()) {
            return startedAt().until(InstantInMillis.now());
        } else {
            return startedAt().until(stoppedAt());
        }
    }

    void markStopped() {
        assert cinema.isCinemaThread();

        endTime = InstantInMillis.now();
    }
}
