package com.calnolio.file;

import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;

/**
 * Decides whether a file that exists already is overwritten.
 */
public interface ShallOverwriteFileCallback {
    /**
     * Refuses every existing file.
     */
    ShallOverwriteFileCallback THROW_IO_EXCEPTION = file -> {
        // Throws instead of returning false, so create passes this exception on in place of its
        // own "not overwritten" one.
        throw new FileAlreadyExistsException(file.toString());
    };

    boolean shallOverwrite(FilePath file) throws IOException;
}
