package com.calnolio.file;

/**
 * The directories of the file system that this program runs on.
 */
public final class DefaultFileSystem {
    private DefaultFileSystem() { }

    public static DirectoryPath tempDir() {
        // Reads the property on each call and returns it as an absolute, normalized path.
        return DirectoryPath.of(System.getProperty("java.io.tmpdir"));
    }

    public static DirectoryPath workingDir() {
        return DirectoryPath.of(System.getProperty("user.dir"));
    }
}
