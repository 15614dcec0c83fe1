/*
 * Three chooser dialogs over an AWT owner window: one file, several files, or a directory.
 */
package com.calnolio.osnative.functions;

import com.calnolio.osnative.functions.filechooser.FileChooserResult;
import com.calnolio.osnative.functions.filechooser.FileChooserType;
import com.calnolio.osnative.functions.filechooser.FileExtensionFilter;
import com.calnolio.osnative.functions.filechooser.MultiFileChooserResult;

import java.awt.Window;
import java.util.List;

/**
 * The native file and directory choosers.
 */
public interface FileChooserFunctions {
    FileChooserResult showFileChooser(Window owner, String title, String directory, String defaultName,
                                      List<FileExtensionFilter> filters, int selectedFilter, FileChooserType type);

    MultiFileChooserResult showFileMultiChooser(Window owner, String title, String directory,
                                                List<FileExtensionFilter> filters, int selectedFilter);

    FileChooserResult showDirectoryChooser(Window owner, String title, String directory);
}
