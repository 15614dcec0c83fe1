/*
 * Wraps a Text. Equality and hash code follow that Text, and the string form is its string.
 */
package com.calnolio.document.attribute;

import com.calnolio.base.string.Text;

/**
 * Text to show.
 */
public final class RichText {
    /**
     * Built through Text.of when the class loads, so it passes the same control-character check as
     * any other text.
     */
    public static final RichText EMPTY = new RichText(Text.of(""));

    public final Text text;

    private RichText(Text text) {
        this.text = text;
    }

    public static RichText of(Text text) {
        return new RichText(text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RichText && ((RichText) o).text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text.value;
    }
}
