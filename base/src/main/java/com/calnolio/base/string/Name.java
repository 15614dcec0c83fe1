/*
 * Wraps a string as a name. Its equality, hash code and string form are those of the wrapped
 * string.
 */
package com.calnolio.base.string;

/**
 * The name of a thing.
 */
public final class Name {
    public final String value;

    private Name(String value) {
        this.value = value;
    }

    /**
     * Accepts any string; unlike Text.of, nothing here refuses control characters.
     */
    public static Name of(String value) {
        return new Name(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Name && ((Name) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
