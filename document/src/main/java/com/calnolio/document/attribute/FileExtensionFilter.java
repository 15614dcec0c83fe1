package com.calnolio.document.attribute;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.string.Text;

/**
 * A named group of file extensions, written without the dot.
 */
public final class FileExtensionFilter {
    public final Text description;
    /**
     * E.g. "png" rather than ".png"; the list is kept as given.
     */
    public final IList<String> extensions;

    public FileExtensionFilter(Text description, IList<String> extensions) {
        this.description = description;
        this.extensions = extensions;
    }
}
