/*
 * Holder whose value may be empty, with null meaning empty. set and clear both pass through one
 * Objects.equals check before they store the value and fire an OptionalChangeEvent with the old
 * and new value, either of which may be null.
 */
package com.calnolio.base.collection.solo;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

/**
 * Writable value that may be empty, and tells its listeners of each change.
 */
public final class WOptional<T> {
    private final Listeners<OptionalChangeEvent<T>> listeners = new Listeners<>();
    @Nullable private T value;

    private WOptional() { }

    public static <T> WOptional<T> of() {
        return new WOptional<>();
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        // Throws NoSuchElementException when empty; getOrNull is for callers that handle the empty
        // case themselves.
        if (value == null) {
            throw new NoSuchElementException();
        }
        return value;
    }

    public @Nullable T getOrNull() {
        return value;
    }

    /**
     * Sets the value; null makes it empty.
     */
    public void set(@Nullable T value) {
        var old = this.value;
        // This check means clearing an already empty holder fires nothing.
        if (!Objects.equals(old, value)) {
            this.value = value;
            // Listeners run after the field is updated, so getOrNull inside a listener returns the
            // new value.
            listeners.fire(new OptionalChangeEvent<>(old, value));
        }
    }

    public void clear() {
        set(null);
    }

    public void onChanged(Consumer<OptionalChangeEvent<T>> listener) {
        listeners.add(listener);
    }

    public void offChanged(Consumer<OptionalChangeEvent<T>> listener) {
        listeners.remove(listener);
    }
}
