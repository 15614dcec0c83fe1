package com.calnolio.document.cinema;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.collection.solo.RObject;
import com.calnolio.base.collection.solo.WDouble;
import com.calnolio.base.collection.solo.WObject;
import com.calnolio.base.collection.solo.WOptional;
import com.calnolio.base.io.Uri;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.Cursor;
import com.calnolio.document.attribute.FileChooserMode;
import com.calnolio.document.attribute.FileExtensionFilter;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.async.Async;
import com.calnolio.document.cinema.clipboard.Clipboard;
import com.calnolio.document.cinema.image.PaintableImage;
import com.calnolio.document.cinema.projection.peer.TextMetrics;
import com.calnolio.document.css.Css;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window.Frame;
import com.calnolio.document.element.window.WindowStatistics;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;

import java.util.NoSuchElementException;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The back end that shows the document on a screen. Back ends are provided as services; the first
 * one found is the current one.
 */
public interface Cinema {
    /**
     * Every cinema found, in ServiceLoader order; the list is loaded once and shared with
     * current().
     */
    static Iterable<Cinema> cinemas() {
        return Cinemas.ALL;
    }

    /**
     * @throws NoSuchElementException when no cinema is provided
     */
    static Cinema current() {
        // Checked first so that an empty list gives this message rather than an
        // IndexOutOfBoundsException from get(0).
        if (Cinemas.ALL.isEmpty()) {
            throw new NoSuchElementException("no cinema provided");
        }
        // The first provider found is the current one on every call; the others are not used here.
        return Cinemas.ALL.get(0);
    }

    /**
     * Whether the calling thread is the one that runs the user interface.
     */
    boolean isCinemaThread();

    RObject<CinemaStatistics> statistics();

    void showWindowStatistics(WindowStatistics statistics);

    /**
     * Runs the task on the cinema thread in a pulse: the current one where called in a pulse, else
     * the next.
     */
    void runOnPulse(Runnable runnable);

    /**
     * Runs the task in the next pulse; to be called on the cinema thread.
     */
    void scheduleOnPulse(Runnable runnable);

    /**
     * Runs the task in the first pulse after the delay; to be called on the cinema thread.
     */
    void scheduleOnPulse(int delayInMillis, Runnable runnable);

    @NotNull Clipboard clipboard();

    /**
     * Shows the frame; keep the projection to destroy the frame's window later.
     */
    FrameProjection projectFrame(Frame frame);

    /**
     * Loads an image and hands it over on the cinema thread; a placeholder when loading fails. An
     * SVG is fitted into the boundary and tinted when a colour is given; a PNG or JPEG comes at its
     * own size and colours.
     *
     * @throws IllegalArgumentException when the extension is none of these
     */
    void loadImage(@NotNull Uri uri, @NotNull PxSize boundary, @Nullable Color background,
                   @NotNull Consumer<@NotNull PaintableImage> consumer);

    /**
     * Hands over the system's icon for files of this path or extension.
     */
    void loadFileImage(String pathOrExtension, @NotNull Consumer<@NotNull PaintableImage> consumer);

    @Nullable FilePath showFileDialog(@NotNull Component parent, @NotNull Text title, @NotNull FileChooserMode mode,
                                      @NotNull DirectoryPath baseDirectory, @NotNull Text saveFileName,
                                      @NotNull RListSet<FileExtensionFilter> filters, boolean allowAllFiles,
                                      int defaultFilterSelected);

    IList<FilePath> showMultiFileDialog(@NotNull Component parent, @NotNull Text title,
                                        @NotNull DirectoryPath baseDirectory,
                                        @NotNull RListSet<FileExtensionFilter> filters,
                                        boolean allowAllFiles, int defaultFilterSelected);

    @Nullable DirectoryPath showDirectoryDialog(@NotNull Component parent, @NotNull Text title,
                                                @NotNull DirectoryPath baseDirectory);

    /**
     * Runs background tasks whose updates and results come back on the cinema thread.
     */
    Async async();

    /**
     * Font measures in pixels, for layout and painting.
     */
    TextMetrics textMetrics(PxFont font);

    WObject<Cursor> cursor();

    WOptional<Css> css();

    WDouble zoomFactor();

    int primaryScreen();

    /**
     * A frame shown by the cinema.
     */
    interface FrameProjection {
        /**
         * Hides the frame and lets its window go.
         */
        void destroy();
    }
}
