/*
 * Throws IllegalStateException or IllegalArgumentException when a condition is false, with or
 * without a message. checkStateNotNull returns its value, so the check can sit inside an
 * expression.
 */
package com.calnolio.base.sugar;

import org.jetbrains.annotations.Nullable;

public final class Checks {
    private Checks() { }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * A null value raises IllegalStateException, not NullPointerException.
     */
    public static <T> T checkStateNotNull(@Nullable T value) {
        if (value == null) {
            throw new IllegalStateException();
        }
        return value;
    }
}
