/*
 * Wraps a string after checking each character, so a Text made through of holds no ISO control
 * character. Equality and hash code follow the string, and Beamable lets Scotty carry it.
 */
package com.calnolio.base.string;

import com.calnolio.base.scotty.Beamable;

/**
 * A single line of text: it holds no control characters.
 */
public final class Text implements Beamable {
    /**
     * A fixed serialVersionUID keeps beamed Texts readable across class changes that leave the
     * serialized form compatible.
     */
    private static final long serialVersionUID = 1L;

    public final String value;

    private Text(String value) {
        this.value = value;
    }

    /**
     * @throws IllegalArgumentException when the string holds a control character
     */
    public static Text of(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (!isValid(value.charAt(i))) {
                // For "a\tb" the tab at index 1 fails isValid, and the message names index 1.
                throw new IllegalArgumentException("control character at " + i);
            }
        }
        return new Text(value);
    }

    public static boolean isValid(char c) {
        return !Character.isISOControl(c);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Text && ((Text) o).value.equals(value);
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
