/*
 * Tests the AWT cinema's background-task service from start to finish. Tasks run off the event
 * thread, while their published title, step, progress and updates reach the monitor and the
 * handlers on the event dispatch thread. Each monitor ends as completed, failed or cancelled.
 * Every call into the cinema goes through Edt, and results that appear over later pulses are
 * polled with Edt.await. A keyed supervision is also checked: while it is active it gathers the
 * monitors of tasks that are started, and it refuses a second start or a stop with the wrong key.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.crypto.Key128;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.RichText;
import com.calnolio.document.cinema.async.BackgroundTask;
import com.calnolio.document.cinema.async.BackgroundTaskMonitor;
import com.calnolio.document.cinema.async.BackgroundTaskResult;
import com.calnolio.document.cinema.async.CancellableBackgroundTask;
import com.calnolio.document.cinema.async.CancellableTaskDefinition;
import com.calnolio.document.cinema.async.TaskDefinition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AsyncTest {

    @Test
    void taskPublishesToItsMonitorOnTheEventThreadAndCompletes() throws Exception {
        // The service is fetched on the event thread, like every cinema call in these tests.
        var async = Edt.call(() -> AwtCinema.current().async());
        // The latch keeps the task inside its loop until the RUNNING checks are done. Without it,
        // the task could finish before the monitor is examined.
        var proceed = new CountDownLatch(1);
        List<String> updates = new ArrayList<>();
        var result = new AtomicReference<BackgroundTaskResult<String, IOException>>();
        BackgroundTask<String, String, IOException> task = context -> {
            context.publishTitle(RichText.of(Text.of("title")));
            context.publishStep(RichText.of(Text.of("step")));
            context.publishProgress(0.5);
            context.publishUpdate("update");
            // The loop polls the latch in 1 ms parks instead of blocking on it.
            while (proceed.getCount() > 0) {
                LockSupport.parkNanos(1_000_000);
            }
            return "done";
        };
        // run takes the task, an update handler and a done handler. The update handler asserts
        // that it runs on the event thread and receives updates as a list.
        var monitor = Edt.call(() -> async.run(task, u -> {
            assertTrue(SwingUtilities.isEventDispatchThread());
            u.forEach(updates::add);
        }, result::set));
        // Publishing is asynchronous, so the test polls until all four published values have
        // arrived.
        Edt.await(() -> monitor.progress().get() == 0.5 && monitor.step().get().toString().equals("step")
            && monitor.title().get().toString().equals("title") && updates.equals(List.of("update")));
        assertSame(BackgroundTaskMonitor.State.RUNNING, Edt.call(() -> monitor.state().get()));
        // stoppedAt throws IllegalStateException while the task is still running.
        assertThrows(IllegalStateException.class, () -> Edt.run(monitor::stoppedAt));

        proceed.countDown();
        Edt.await(() -> result.get() != null);
        assertEquals("done", result.get().get());
        assertSame(BackgroundTaskMonitor.State.COMPLETED, Edt.call(() -> monitor.state().get()));
        // Once the task completes, the monitor's title is back to RichText.EMPTY.
        assertEquals(RichText.EMPTY, Edt.call(() -> monitor.title().get()));
        assertTrue(Edt.call(() -> monitor.elapsed().total()) >= 0);
    }

    @Test
    void failedAndCancelledTasksEndSo() {
        var async = Edt.call(() -> AwtCinema.current().async());
        var failed = new AtomicReference<BackgroundTaskResult<String, IOException>>();
        // The thrown IOException becomes a failed result whose exception keeps the original
        // message.
        BackgroundTask<String, Void, IOException> failing = context -> {
            throw new IOException("failed");
        };
        var failedMonitor = Edt.call(() -> async.run(failing, u -> { }, failed::set));
        Edt.await(() -> failed.get() != null);
        assertTrue(failed.get().isFailed());
        assertEquals("failed", failed.get().exception.getMessage());
        assertSame(BackgroundTaskMonitor.State.FAILED, Edt.call(() -> failedMonitor.state().get()));

        var cancelled = new AtomicReference<BackgroundTaskResult<String, RuntimeException>>();
        // The task loops until the monitor's cancel makes isCancelled true, then returns normally.
        // Its result still reports cancelled.
        CancellableBackgroundTask<String, Void, RuntimeException> polling = context -> {
            while (!context.isCancelled()) {
                LockSupport.parkNanos(1_000_000);
            }
            return "stopped";
        };
        var monitor = Edt.call(() -> async.runCancellable(polling, u -> { }, cancelled::set));
        Edt.run(monitor::cancel);
        Edt.await(() -> cancelled.get() != null);
        assertTrue(cancelled.get().isCancelled());
        // the state stays cancelled after the pulse that follows
        var pulsed = new AtomicReference<Boolean>();
        // Waiting for a freshly scheduled pulse makes sure at least one pulse has passed after the
        // result, and the state is checked after that pulse.
        Edt.run(() -> AwtCinema.current().scheduleOnPulse(() -> pulsed.set(true)));
        Edt.await(() -> pulsed.get() != null);
        assertSame(BackgroundTaskMonitor.State.CANCELED, Edt.call(() -> monitor.state().get()));
    }

    @Test
    void definitionsRunWithTheirHandlersAndSupervisionKeepsTheirMonitors() {
        var async = Edt.call(() -> AwtCinema.current().async());
        var key = Key128.random();
        // The returned iterable is live; the test reads it again later to see the monitors
        // gathered meanwhile.
        var monitors = Edt.call(() -> async.startBackgroundTaskSupervision(key));
        var done = new AtomicReference<BackgroundTaskResult<Integer, RuntimeException>>();
        var updates = new ArrayList<Integer>();
        // Only processDone is overridden, so the published 7 never reaches the updates list.
        var first = Edt.call(() -> async.run(new TaskDefinition<Integer, Integer, RuntimeException>() {
            @Override
            public Integer runInBackground(BackgroundTask.Context<Integer> context) {
                context.publishUpdate(7);
                return 1;
            }

            @Override
            public void processDone(BackgroundTaskResult<Integer, RuntimeException> result) {
                done.set(result);
            }
        }));
        Edt.await(() -> done.get() != null);
        assertEquals(1, done.get().get());

        // The result is cleared so that the next await waits for the second task's result, not the
        // first task's.
        done.set(null);
        var second = Edt.call(() -> async.runCancellable(new CancellableTaskDefinition<Integer, Integer, RuntimeException>() {
            @Override
            public Integer runInBackground(CancellableBackgroundTask.Context<Integer> context) {
                context.publishUpdate(8);
                return 2;
            }

            @Override
            public void processUpdate(IList<Integer> u) {
                u.forEach(updates::add);
            }

            @Override
            public void processDone(BackgroundTaskResult<Integer, RuntimeException> result) {
                done.set(result);
            }
        }));
        Edt.await(() -> done.get() != null);
        assertEquals(2, done.get().get());
        // Only the second definition's processUpdate feeds the list, so it holds exactly 8.
        assertEquals(List.of(8), updates);

        // a cancel that comes after the end keeps the final state
        var ended = new AtomicReference<Boolean>();
        // The cancel and the pulse are scheduled in one event-thread step, so the awaited pulse
        // runs after the late cancel.
        Edt.run(() -> {
            second.cancel();
            AwtCinema.current().scheduleOnPulse(() -> ended.set(true));
        });
        Edt.await(() -> ended.get() != null);
        assertSame(BackgroundTaskMonitor.State.COMPLETED, Edt.call(() -> second.state().get()));

        // Expects exactly the two monitors, in the order they were started.
        Edt.await(() -> {
            var kept = new ArrayList<BackgroundTaskMonitor>();
            monitors.forEach(kept::add);
            return kept.equals(List.of(first, second));
        });
        // A second start while supervision is active is refused, and so is a stop with a key other
        // than the one that started it.
        assertThrows(IllegalStateException.class, () -> Edt.run(() -> async.startBackgroundTaskSupervision(Key128.random())));
        assertThrows(IllegalStateException.class, () -> Edt.run(() -> async.stopBackgroundTaskSupervision(Key128.random())));
        Edt.run(() -> async.stopBackgroundTaskSupervision(key));
        // After the stop, the iterable obtained earlier yields nothing.
        assertFalse(monitors.iterator().hasNext());
    }
}
