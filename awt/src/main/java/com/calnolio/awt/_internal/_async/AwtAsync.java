/*
 * Runs background tasks for the AWT cinema and keeps a list of their monitors for one supervisor
 * at a time. Each run variant builds an AwtBackgroundTask from a cancellable task plus update and
 * done callbacks, taken from its arguments or from a definition, starts it and returns its
 * monitor. Monitors join the shared list through the cinema pulse, and only while a supervision
 * key is set. Stopping supervision empties the list and clears the key.
 */
package com.calnolio.awt._internal._async;

import com.calnolio.awt._internal.AwtCinema;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.RList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.crypto.Key128;
import com.calnolio.base.sugar.Checks;
import com.calnolio.document.cinema.async.Async;
import com.calnolio.document.cinema.async.BackgroundTask;
import com.calnolio.document.cinema.async.BackgroundTaskMonitor;
import com.calnolio.document.cinema.async.BackgroundTaskResult;
import com.calnolio.document.cinema.async.CancellableBackgroundTask;
import com.calnolio.document.cinema.async.CancellableBackgroundTaskMonitor;
import com.calnolio.document.cinema.async.CancellableTaskDefinition;
import com.calnolio.document.cinema.async.TaskDefinition;

import java.util.Objects;
import java.util.function.Consumer;

public final class AwtAsync extends Async {
    // threading: process on cinema thread only
    private final WList<BackgroundTaskMonitor> monitors = WList.of();

    // threading: immutable
    private final AwtCinema cinema;

    // threading: touch on cinema thread only
    private Key128 supervisionKey;

    public AwtAsync(AwtCinema cinema) {
        this.cinema = cinema;
    }

    /**
     * Calling again with the current key is allowed and returns the same list. A different key
     * while one is set fails the state check: start(A) then start(A) works, but start(B) fails
     * until stop(A).
     */
    @Override
    public RList<BackgroundTaskMonitor> startBackgroundTaskSupervision(Key128 supervisionKey) {
        assert cinema.isCinemaThread();

        Checks.checkState(this.supervisionKey == null || this.supervisionKey.equals(supervisionKey), "invalid supervision key");
        this.supervisionKey = supervisionKey;
        return monitors;
    }

    @Override
    public void stopBackgroundTaskSupervision(Key128 supervisionKey) {
        assert cinema.isCinemaThread();

        // The key check runs first. A mismatching key fails there and leaves the list as it is. A
        // null key with no supervision passes it and fails the next check instead.
        checkSupervisionKey(supervisionKey);
        Checks.checkState(this.supervisionKey != null, "supervision not started");
        monitors.clear();
        this.supervisionKey = null;
    }

    @Override
    public <RESULT, UPDATE, EXCEPTION extends Exception> BackgroundTaskMonitor run(BackgroundTask<RESULT, UPDATE, EXCEPTION> task, Consumer<IList<UPDATE>> updateConsumer, Consumer<BackgroundTaskResult<RESULT, EXCEPTION>> doneConsumer) {
        CancellableBackgroundTask<RESULT, UPDATE, EXCEPTION> actualTask = task::runInBackground;
        AwtBackgroundTask<RESULT, UPDATE, EXCEPTION> backgroundTask = new AwtBackgroundTask<>(cinema, actualTask, updateConsumer, doneConsumer);
        // The worker starts before its monitor is queued, so a short task may already be done when
        // its monitor is listed; it is listed all the same.
        backgroundTask.execute();
        addMonitor(backgroundTask.monitor);
        return backgroundTask.monitor;
    }

    @Override
    public <RESULT, UPDATE, EXCEPTION extends Exception> CancellableBackgroundTaskMonitor runCancellable(CancellableBackgroundTask<RESULT, UPDATE, EXCEPTION> task, Consumer<IList<UPDATE>> updateConsumer, Consumer<BackgroundTaskResult<RESULT, EXCEPTION>> doneConsumer) {
        AwtBackgroundTask<RESULT, UPDATE, EXCEPTION> backgroundTask = new AwtBackgroundTask<>(cinema, task, updateConsumer, doneConsumer);
        backgroundTask.execute();
        addMonitor(backgroundTask.monitor);
        return backgroundTask.monitor;
    }

    @Override
    public <RESULT, UPDATE, EXCEPTION extends Exception> BackgroundTaskMonitor run(TaskDefinition<RESULT, UPDATE, EXCEPTION> definition) {
        CancellableBackgroundTask<RESULT, UPDATE, EXCEPTION> actualTask = definition::runInBackground;
        AwtBackgroundTask<RESULT, UPDATE, EXCEPTION> backgroundTask = new AwtBackgroundTask<>(cinema, actualTask, definition::processUpdates, definition::processDone);
        backgroundTask.execute();
        addMonitor(backgroundTask.monitor);
        return backgroundTask.monitor;
    }

    @Override
    public <RESULT, UPDATE, EXCEPTION extends Exception> CancellableBackgroundTaskMonitor runCancellable(CancellableTaskDefinition<RESULT, UPDATE, EXCEPTION> definition) {
        AwtBackgroundTask<RESULT, UPDATE, EXCEPTION> backgroundTask = new AwtBackgroundTask<>(cinema, definition::runInBackground, definition::processUpdate, definition::processDone);
        backgroundTask.execute();
        addMonitor(backgroundTask.monitor);
        return backgroundTask.monitor;
    }

    private void checkSupervisionKey(Key128 supervisionKey) {
        Checks.checkState(Objects.equals(this.supervisionKey, supervisionKey), "invalid supervision key");
    }

    private void addMonitor(AwtBackgroundTaskMonitor monitor) {
        // The key is read when the pulse runs, not at the run call, so a stop that comes first
        // keeps the monitor out of the list.
        cinema.runOnPulse(() -> {
            if (supervisionKey != null) {
                monitors.inject(monitor);
            }
        });
    }
}
