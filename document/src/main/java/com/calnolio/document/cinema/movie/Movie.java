/*
 * Plays its scenes back to back by rescheduling frame on every cinema pulse. Each frame works out
 * how far into the movie the clock is and feeds the current scene its shaped progress. After the
 * last scene it drives every motion to 1 and runs the action once. Build the movie with scene,
 * interpolation and action first, then call show on the cinema thread.
 */
package com.calnolio.document.cinema.movie;

import com.calnolio.document.cinema.Cinema;

import java.util.ArrayList;
import java.util.List;

/**
 * Scenes played one after the other on the cinema's pulses, then an action.
 */
public final class Movie {
    private final List<Scene> scenes = new ArrayList<>();
    private Interpolation interpolation = Interpolation.LINEAR;
    private Runnable action = () -> { };
    /**
     * Set by show to System.nanoTime, so frame measures elapsed time from the moment the movie
     * started playing.
     */
    private long start;

    private Movie() { }

    public static Movie of() {
        return new Movie();
    }

    public Movie interpolation(Interpolation interpolation) {
        this.interpolation = interpolation;
        return this;
    }

    public Movie scene(Scene scene) {
        scenes.add(scene);
        return this;
    }

    public Movie action(Runnable action) {
        this.action = action;
        return this;
    }

    /**
     * Starts playing; to be called on the cinema thread.
     */
    public void show() {
        start = System.nanoTime();
        Cinema.current().scheduleOnPulse(this::frame);
    }

    private void frame() {
        // Nanoseconds turned into milliseconds, the unit of the scene durations.
        var elapsed = (System.nanoTime() - start) / 1_000_000.0;
        for (var scene : scenes) {
            // Walks the scenes, taking each finished one's duration off. For example, with scenes
            // of 100 and 200 ms, 250 ms elapsed skips the first and leaves 150. The second scene
            // then gets 150 / 200 = 0.75 before interpolation. A scene of 0 ms is never entered,
            // so nothing divides by zero.
            if (elapsed < scene.duration) {
                scene.motion.accept(interpolation.interpolate(elapsed / scene.duration));
                // Only while a scene is still running is another frame booked, so the movie stops
                // rescheduling once every scene is done.
                Cinema.current().scheduleOnPulse(this::frame);
                return;
            }
            elapsed -= scene.duration;
        }
        // Earlier scenes may have been skipped between pulses without ever reaching 1, so every
        // motion is driven to its end here. The action runs only after that. With no scenes, this
        // happens on the first pulse.
        scenes.forEach(scene -> scene.motion.accept(interpolation.interpolate(1)));
        action.run();
    }
}
