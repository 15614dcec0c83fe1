/*
 * Boolean holder that fires a BooleanChangeEvent to its listeners only when set actually flips the
 * value. Setting the value it already holds does nothing.
 */
package com.calnolio.base.collection.solo;

import java.util.function.Consumer;

/**
 * Writable boolean that tells its listeners of each change.
 */
public final class WBoolean {
    private final Listeners<BooleanChangeEvent> listeners = new Listeners<>();
    private boolean value;

    private WBoolean(boolean value) {
        this.value = value;
    }

    public static WBoolean of(boolean value) {
        return new WBoolean(value);
    }

    public boolean isTrue() {
        return value;
    }

    public boolean isFalse() {
        return !value;
    }

    public void set(boolean value) {
        if (this.value != value) {
            this.value = value;
            // Equal values return early, so the old value must be the opposite of the new one.
            // Listeners run after the field is updated, so isTrue inside a listener already gives
            // the new value.
            listeners.fire(new BooleanChangeEvent(!value, value));
        }
    }

    public void onChanged(Consumer<BooleanChangeEvent> listener) {
        listeners.add(listener);
    }

    public void offChanged(Consumer<BooleanChangeEvent> listener) {
        listeners.remove(listener);
    }
}
