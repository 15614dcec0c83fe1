package com.calnolio.osnative.functions.filechooser;

import java.util.List;

/**
 * One entry of a native chooser's filter list.
 */
public final class FileExtensionFilter {
    public final String description;
    public final List<String> extensions;

    FileExtensionFilter(String description, List<String> extensions) {
        this.description = description;
        this.extensions = extensions;
    }
}
