/*
 * Checks that a background task reports COMPLETED from getResultType both once its worker is done
 * and from inside doneInCinema. The runner returns a fixed string. The test starts it on the event
 * thread and spins there until isDone, then reads the type before the event thread is released.
 */
package com.calnolio.awt._internal._async;

import com.calnolio.base.collection.list.IList;
import com.calnolio.document.cinema.async.BackgroundTaskResult;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BackgroundTaskRunnerTest {

    @Test
    void finishedTaskTellsItsResultTypeBeforeDoneRuns() throws Exception {
        var typeInDone = new CompletableFuture<BackgroundTaskResult.Type>();
        var runner = new BackgroundTaskRunner<String, Void, Exception>() {
            @Override
            protected String runInBackground() {
                return "result";
            }

            @Override
            protected void updateInCinema(IList<Void> updates) { }

            @Override
            protected void doneInCinema(String result) {
                // Completing a future here lets the test thread wait for the callback with a
                // timeout.
                typeInDone.complete(getResultType());
            }
        };
        // the event thread is held until the worker is done, so done has not run yet
        var typeBeforeDone = new AtomicReference<BackgroundTaskResult.Type>();
        SwingUtilities.invokeAndWait(() -> {
            runner.execute();
            // The loop spins on the event thread itself rather than yielding it, which is what
            // keeps the done callback from running first.
            while (!runner.isDone()) {
                Thread.onSpinWait();
            }
            typeBeforeDone.set(runner.getResultType());
        });
        assertEquals(BackgroundTaskResult.Type.COMPLETED, typeBeforeDone.get());
        // The five-second limit makes the test fail instead of hanging if doneInCinema never runs.
        assertEquals(BackgroundTaskResult.Type.COMPLETED, typeInDone.get(5, TimeUnit.SECONDS));
    }
}
