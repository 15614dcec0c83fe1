package com.calnolio.document.cinema.clipboard;

import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.string.Text;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The system clipboard.
 */
public interface Clipboard {
    /**
     * Replaces what the clipboard holds; load reads it back by its class.
     */
    void save(@Nullable Beamable beamable);

    /**
     * The value saved, or null when the clipboard holds no value of that class.
     */
    <E extends Beamable> @Nullable E load(@NotNull Class<E> expectedClass);

    /**
     * The text saved, or the plain text that another program put there, or null.
     */
    @Nullable Text loadAsText();
}
