package com.calnolio.document.cinema.async;

/**
 * A monitor whose task can be asked to stop; the task has to poll isCancelled.
 */
public interface CancellableBackgroundTaskMonitor extends BackgroundTaskMonitor {
    /**
     * Asks the task to stop.
     */
    void cancel();
}
