package com.calnolio.file;

import com.calnolio.base.io.WTunnel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public final class FileTunnels {
    private FileTunnels() { }

    /**
     * Opens a new file to write; the callback decides what happens to a file that exists already.
     */
    public static WTunnel create(FilePath file, ShallOverwriteFileCallback callback) throws IOException {
        // The callback is asked only when a regular file is already there, and it may throw
        // itself, as THROW_IO_EXCEPTION does.
        if (file.exists() && !callback.shallOverwrite(file)) {
            throw new IOException("not overwritten: " + file);
        }
        // An existing file is truncated to empty before writing, and a missing one is created.
        return new WTunnel(Files.newOutputStream(file.path, StandardOpenOption.CREATE,
            StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE));
    }
}
