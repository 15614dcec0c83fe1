package com.calnolio.document.locale;

/**
 * Translations of the texts that the user interface shows.
 */
public final class Locale {
    private Locale() { }

    /**
     * The text in the user's language; while no translations exist, the English text itself.
     */
    public static String translate_en(String english) {
        // Returns its argument unchanged, so callers see the English text.
        return english;
    }
}
