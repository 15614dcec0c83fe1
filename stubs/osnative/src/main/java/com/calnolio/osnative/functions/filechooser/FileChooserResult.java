package com.calnolio.osnative.functions.filechooser;

import java.util.Optional;

public interface FileChooserResult {
    /**
     * The chosen path, or empty when the chooser was cancelled.
     */
    Optional<String> getSelectedFile();
}
