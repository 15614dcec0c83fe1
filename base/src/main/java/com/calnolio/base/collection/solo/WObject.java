/*
 * Object holder that fires an ObjectChangeEvent only when set gets a value that Objects.equals
 * finds different. Nulls are allowed on both sides.
 */
package com.calnolio.base.collection.solo;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Writable object value that tells its listeners of each change to an unequal value.
 */
public final class WObject<T> implements RObject<T> {
    private final Listeners<ObjectChangeEvent<T>> listeners = new Listeners<>();
    private T value;

    private WObject(T value) {
        this.value = value;
    }

    public static <T> WObject<T> of(T value) {
        return new WObject<>(value);
    }

    @Override
    public T get() {
        return value;
    }

    public void set(T value) {
        var old = this.value;
        // For example, setting a new String "a" over "a" keeps the old instance stored and fires
        // nothing.
        if (!Objects.equals(old, value)) {
            this.value = value;
            listeners.fire(new ObjectChangeEvent<>(old, value));
        }
    }

    public void onChanged(Consumer<ObjectChangeEvent<T>> listener) {
        listeners.add(listener);
    }

    public void offChanged(Consumer<ObjectChangeEvent<T>> listener) {
        listeners.remove(listener);
    }
}
