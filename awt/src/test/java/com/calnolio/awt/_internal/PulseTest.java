/*
 * Checks the AWT cinema's pulse: tasks queued from any thread or for later pulses run on the event
 * thread in a fixed order, a movie steps its progress up to 1 before its action, and statistics
 * are renewed each second. Results go into copy-on-write lists, as they are written on the event
 * thread and read on the test thread.
 */
package com.calnolio.awt._internal;

import com.calnolio.document.cinema.CinemaStatistics;
import com.calnolio.document.cinema.movie.Interpolation;
import com.calnolio.document.cinema.movie.Movie;
import com.calnolio.document.cinema.movie.Scene;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PulseTest {

    @Test
    void tasksRunOnTheEventThreadInPulsesAndTheirOwnTasksInTheSamePulse() throws Exception {
        var cinema = Edt.call(AwtCinema::current);
        List<String> ran = new CopyOnWriteArrayList<>();
        // Called off the event thread; the recorded flag shows the task still ran on it.
        cinema.runOnPulse(() -> ran.add("from another thread " + SwingUtilities.isEventDispatchThread()));
        Edt.run(() -> cinema.scheduleOnPulse(() -> {
            ran.add("first");
            // queued for the next pulse, then for this one: this one's runs first
            cinema.scheduleOnPulse(() -> ran.add("next pulse"));
            cinema.runOnPulse(() -> ran.add("same pulse"));
        }));
        var start = System.nanoTime();
        // The delayed task records whether at least 200 ms, 200,000,000 ns, passed since
        // scheduling.
        Edt.run(() -> cinema.scheduleOnPulse(200, () -> ran.add("delayed " + (System.nanoTime() - start >= 200_000_000))));
        // Five entries: the cross-thread task, the first task, its two follow-ups and the delayed
        // one.
        Edt.await(() -> ran.size() == 5);
        assertEquals(List.of("from another thread true", "first", "same pulse", "next pulse", "delayed true"), ran);

        // scheduleOnPulse from the test thread, off the event thread, is refused.
        assertThrows(IllegalStateException.class, () -> cinema.scheduleOnPulse(() -> { }));
        // A negative delay is refused with an argument exception.
        assertThrows(IllegalArgumentException.class, () -> Edt.run(() -> cinema.scheduleOnPulse(-1, () -> { })));
    }

    @Test
    void movieMovesOnPulsesFromStartToEndThenActs() {
        List<Double> progress = new CopyOnWriteArrayList<>();
        var done = new CopyOnWriteArrayList<Boolean>();
        // The action records whether the last progress reported was exactly 1.0.
        Edt.run(() -> Movie.of().interpolation(Interpolation.SHOOT)
            .scene(Scene.of(100).motion(progress::add))
            .action(() -> done.add(progress.get(progress.size() - 1) == 1.0))
            .show());
        Edt.await(() -> !done.isEmpty());
        assertEquals(List.of(true), done);
        assertTrue(progress.size() > 2);
        for (int i = 1; i < progress.size(); i++) {
            // Progress must never go backwards from one pulse to the next.
            assertTrue(progress.get(i) >= progress.get(i - 1));
        }
    }

    @Test
    void statisticsAreUpdatedEachSecond() throws Exception {
        var cinema = Edt.call(AwtCinema::current);
        var first = Edt.call(() -> cinema.statistics().get());
        // Sleeps past two one-second periods so that at least one update has been published.
        Thread.sleep(2100);
        // Compares by identity, since each update is expected to publish a new object.
        Edt.await(() -> cinema.statistics().get() != first);
        var statistics = Edt.call(() -> cinema.statistics().get());
        assertNotSame(CinemaStatistics.EMPTY, statistics);
        // about sixty pulses a second
        assertTrue(statistics.pulses > 20, () -> statistics.pulses + " pulses");
    }
}
