package com.calnolio.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The path of a directory.
 */
public final class DirectoryPath {
    private final Path path;

    private DirectoryPath(Path path) {
        this.path = path;
    }

    /**
     * @throws java.nio.file.InvalidPathException when the string is no path
     */
    public static DirectoryPath of(String path) {
        // Relative strings resolve against the working directory, and normalize drops . and .., so
        // "a/../b" and "b" give equal paths.
        return new DirectoryPath(Path.of(path).toAbsolutePath().normalize());
    }

    /**
     * Whether a directory stands at this path.
     */
    public boolean exists() throws IOException {
        // A file at the path, or a path that cannot be checked, gives false.
        return Files.isDirectory(path);
    }

    /**
     * The path of a file in this directory; a leading slash of the name is dropped, so the file
     * stays inside.
     */
    public FilePath filePathOf(String name) {
        // With /tmp and "//a.txt", the result is /tmp/a.txt, not /a.txt.
        return FilePath.of(path.resolve(name.replaceFirst("^/+", "")).toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DirectoryPath && ((DirectoryPath) o).path.equals(path);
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
