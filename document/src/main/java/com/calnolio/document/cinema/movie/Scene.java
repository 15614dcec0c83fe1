package com.calnolio.document.cinema.movie;

import java.util.function.DoubleConsumer;

/**
 * A part of a movie: a motion that gets its progress over a duration in milliseconds.
 */
public final class Scene {
    /**
     * Milliseconds; a scene of 0 is skipped while playing, with no division by zero, and only gets
     * 1 at the end.
     */
    final int duration;
    /**
     * Does nothing until a motion is set.
     */
    DoubleConsumer motion = progress -> { };

    private Scene(int duration) {
        this.duration = duration;
    }

    public static Scene of(int duration) {
        return new Scene(duration);
    }

    public Scene motion(DoubleConsumer motion) {
        this.motion = motion;
        return this;
    }
}
