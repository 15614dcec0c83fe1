package com.calnolio.document.cinema.async;

import com.calnolio.base.collection.solo.RDouble;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.time.DurationInMillis;
import com.calnolio.base.time.InstantInMillis;
import com.calnolio.document.attribute.RichText;

/**
 * What a background task shows of itself; read on the cinema thread.
 */
public interface BackgroundTaskMonitor {
    enum State {
        RUNNING, RUNNING_CANCEL_REQUESTED, FAILED, CANCELED, COMPLETED;

        /**
         * A requested cancel still counts as running, because the task has to poll the flag and
         * stop itself.
         */
        public boolean isRunning() {
            return this == RUNNING || this == RUNNING_CANCEL_REQUESTED;
        }
    }

    RObject<State> state();

    RObject<RichText> title();

    RObject<RichText> step();

    RDouble progress();

    /**
     * Set when the task starts; stoppedAt is only there once it stops.
     */
    InstantInMillis startedAt();

    /**
     * @throws IllegalStateException while the task runs
     */
    InstantInMillis stoppedAt();

    DurationInMillis elapsed();
}
