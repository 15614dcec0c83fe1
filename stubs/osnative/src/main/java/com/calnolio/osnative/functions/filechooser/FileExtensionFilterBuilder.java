package com.calnolio.osnative.functions.filechooser;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a native chooser's filter list in the order the filters are added.
 */
public final class FileExtensionFilterBuilder {
    private final List<FileExtensionFilter> filters = new ArrayList<>();

    /**
     * Adds the entry that lists every file.
     */
    public FileExtensionFilterBuilder addAllFilesFilter(String label) {
        return add(label, new String[] {"*"});
    }

    public FileExtensionFilterBuilder add(String description, String[] extensions) {
        filters.add(new FileExtensionFilter(description, List.of(extensions)));
        return this;
    }

    public List<FileExtensionFilter> build() {
        return List.copyOf(filters);
    }
}
