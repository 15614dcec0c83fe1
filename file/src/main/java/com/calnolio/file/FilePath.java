package com.calnolio.file;

import com.calnolio.base.sugar.CheckedIllegalArgumentException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

/**
 * The path of a file.
 */
public final class FilePath {
    /**
     * Package-private so FileTunnels can open the file.
     */
    final Path path;

    private FilePath(Path path) {
        this.path = path;
    }

    /**
     * @throws InvalidPathException when the string is no path
     */
    public static FilePath of(String path) {
        return new FilePath(Path.of(path).toAbsolutePath().normalize());
    }

    /**
     * Like {@link #of}, for strings that come from outside the program.
     */
    public static FilePath tryOf(String path) throws CheckedIllegalArgumentException {
        try {
            // Turns the unchecked InvalidPathException into a checked exception and keeps it as
            // the cause.
            return of(path);
        } catch (InvalidPathException e) {
            throw new CheckedIllegalArgumentException("not a path: " + path, e);
        }
    }

    /**
     * Whether a regular file stands at this path.
     */
    public boolean exists() throws IOException {
        // A directory at the path gives false.
        return Files.isRegularFile(path);
    }

    /**
     * The file's lines, read as UTF-8.
     */
    public Iterable<String> readAllLines() throws IOException {
        // Reads the whole file at once. Bytes that are not valid UTF-8 throw
        // MalformedInputException, which is an IOException.
        return Files.readAllLines(path, StandardCharsets.UTF_8);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilePath && ((FilePath) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path.toString();
    }
}
