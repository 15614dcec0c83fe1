/*
 * Gives AWT code a surface handle and static file dialogs. of wraps a component tree in a white
 * Surface driven by an AwtSurfaceManager, and that manager is itself the returned handle. The
 * three dialog methods pass their arguments unchanged to AwtFileSupport, so all dialog behaviour
 * lives there.
 */
package com.calnolio.awt;

import com.calnolio.awt._internal.AwtFileSupport;
import com.calnolio.awt._internal.AwtSurfaceManager;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.FileChooserMode;
import com.calnolio.document.attribute.FileExtensionFilter;
import com.calnolio.document.element.component.Component;
import com.calnolio.document.element.window.Surface;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;

import java.awt.Window;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AwtSurface {
    void destroy();
    java.awt.Component awtComponent();

    /**
     * Each call builds a fresh Surface and manager around root, so destroy and awtComponent act on
     * that one manager; the two false flags and the listener that ignores its event are passed as
     * they stand.
     */
    static AwtSurface of(Component root) {
        var surface = new Surface(Color.WHITE, root);
        return new AwtSurfaceManager(surface, false, (e) -> {}, false);
    }

    /**
     * Picks one file in the given mode; the nullable result comes straight from AwtFileSupport, so
     * callers must handle null.
     */
    static @Nullable FilePath showFileDialog(@NotNull Window parent,
                                             @NotNull Text title,
                                             @NotNull FileChooserMode mode,
                                             @NotNull DirectoryPath currentDirectory,
                                             @NotNull Text fileName,
                                             @NotNull RListSet<FileExtensionFilter> extensionFilters,
                                             boolean allowAllFiles,
                                             int defaultFilterSelected) {

        return AwtFileSupport.showFileDialog(parent, title, mode, currentDirectory,
                fileName, extensionFilters, allowAllFiles, defaultFilterSelected);
    }

    /**
     * Unlike the single-file dialog, this takes no mode or file name and returns a list rather
     * than a nullable path.
     */
    static IList<FilePath> showMultiFileDialog(@NotNull Window parent,
                                               @NotNull Text title,
                                               @NotNull DirectoryPath currentDirectory,
                                               @NotNull RListSet<FileExtensionFilter> extensionFilters,
                                               boolean allowAllFiles,
                                               int defaultFilterSelected) {


        return AwtFileSupport.showMultiFileDialog(parent, title, currentDirectory,
                extensionFilters, allowAllFiles, defaultFilterSelected);
    }

    /**
     * Returns null when no directory is chosen; it takes no filters and no all-files flag.
     */
    static @Nullable DirectoryPath showDirectoryDialog(@NotNull Window parent,
                                                       @NotNull Text title,
                                                       @NotNull DirectoryPath currentDirectory) {

        return AwtFileSupport.showDirectoryDialog(parent, title, currentDirectory);
    }
}
