package com.calnolio.base.io;

import org.jetbrains.annotations.Nullable;

/**
 * Where a resource lives: {@code file:} and a path, {@code resource:} and a module and a path, or a
 * URL.
 */
public final class Uri {
    private static final String FILE = "file:";
    private static final String RESOURCE = "resource:";

    /**
     * The whole uri.
     */
    public final String value;

    private Uri(String value) {
        this.value = value;
    }

    public static Uri of(String value) {
        return new Uri(value);
    }

    public static Uri ofResource(String module, String path) {
        // ofResource("m", "a/b.txt") gives "resource:m/a/b.txt".
        return new Uri(RESOURCE + module + "/" + path);
    }

    public boolean isFile() {
        // The scheme check is case-sensitive.
        return value.startsWith(FILE);
    }

    public boolean isResource() {
        return value.startsWith(RESOURCE);
    }

    /**
     * What follows the scheme of a file or resource uri: the file's path, or the module, a slash
     * and the path in it.
     */
    public String path() {
        // Cut at the first colon: "file:dir/a.txt" gives "dir/a.txt", and "resource:m/a/b.txt"
        // gives "m/a/b.txt".
        return value.substring(value.indexOf(':') + 1);
    }

    /**
     * The text after the last dot of the last segment, or null when it has none.
     */
    public @Nullable String fileExtensionOrNull() {
        // The last segment follows the last slash or colon: "resource:m/a/b.tar.gz" gives "gz",
        // "file:notes" gives null, and "file:a." gives an empty string.
        var name = value.substring(Math.max(value.lastIndexOf('/'), value.lastIndexOf(':')) + 1);
        var dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the text matches exactly.
        return o instanceof Uri && ((Uri) o).value.equals(value);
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
