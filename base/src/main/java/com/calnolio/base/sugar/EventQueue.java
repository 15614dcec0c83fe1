package com.calnolio.base.sugar;

import com.calnolio.base.string.Name;

import org.jetbrains.annotations.NotNull;

/**
 * The queue of the thread that owns the user interface. Provided as a service.
 */
public interface EventQueue {
    boolean isEventQueueThread();

    @NotNull Name name();

    /**
     * Hands a task to the user interface thread's queue. isEventQueueThread tells whether the
     * caller is on it.
     */
    void post(@NotNull Runnable task);
}
