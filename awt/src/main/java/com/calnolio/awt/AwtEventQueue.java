/*
 * Bridges the framework's EventQueue to AWT: the constructor scans the registered cinemas once for
 * the AwtCinema and keeps it, and thread checks and posted tasks are then delegated to it, with
 * tasks run on its pulse.
 */
package com.calnolio.awt;

import com.calnolio.awt._internal.AwtCinema;
import com.calnolio.base.string.Name;
import com.calnolio.base.sugar.EventQueue;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.document.cinema.Cinema;

import org.jetbrains.annotations.NotNull;

public final class AwtEventQueue implements EventQueue {
    private final Name queueName;
    private final AwtCinema cinema;

    public AwtEventQueue() {
        this.queueName = Name.of("AwtEventQueue");
        this.cinema = this.findCinema();
    }

    @Override
    public boolean isEventQueueThread() {
        return this.cinema.isCinemaThread();
    }

    @Override
    public @NotNull Name name() {
        return this.queueName;
    }

    @Override
    public void post(@NotNull Runnable task) {
        this.cinema.runOnPulse(task);
    }

    /**
     * Returns the first AwtCinema in the registered list; if none is registered it throws, so
     * constructing the queue fails.
     */
    private @NotNull AwtCinema findCinema() {
        for (Cinema c : Cinema.cinemas()) {
            if (c instanceof AwtCinema) return (AwtCinema) c;
        }

        throw new ShouldNeverHappenException();
    }
}
