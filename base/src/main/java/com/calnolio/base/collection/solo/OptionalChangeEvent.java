package com.calnolio.base.collection.solo;

import org.jetbrains.annotations.Nullable;

/**
 * A change of an optional value; null stands for empty.
 */
public final class OptionalChangeEvent<T> {
    @Nullable public final T oldValue;
    @Nullable public final T newValue;

    /**
     * As WOptional fires it, old and new are never both null.
     */
    OptionalChangeEvent(@Nullable T oldValue, @Nullable T newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
}
