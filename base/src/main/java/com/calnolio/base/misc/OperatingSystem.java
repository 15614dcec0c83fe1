/*
 * Tells the host operating system by prefix from the lower-cased os.name system property, which is
 * read once when the class loads.
 */
package com.calnolio.base.misc;

import java.util.Locale;

public final class OperatingSystem {
    private static final String NAME = System.getProperty("os.name").toLowerCase(Locale.ROOT);

    private OperatingSystem() { }

    public static boolean isWindows() {
        return NAME.startsWith("windows");
    }

    public static boolean isMacOS() {
        return NAME.startsWith("mac");
    }
}
