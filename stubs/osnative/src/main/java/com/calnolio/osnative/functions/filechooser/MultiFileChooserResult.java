package com.calnolio.osnative.functions.filechooser;

import java.util.List;

public interface MultiFileChooserResult {
    /**
     * The chosen paths; empty when the chooser was cancelled.
     */
    List<String> getSelectedFiles();
}
