/*
 * Shows each chooser as a modal JFileChooser over the owner window; an approved dialog yields
 * absolute paths, a cancelled one an empty result. When filters are given, the accept-all filter
 * is dropped and the one at selectedFilter is chosen; an extension "*" accepts every file.
 */
package com.calnolio.osnative;

import com.calnolio.osnative.functions.FileChooserFunctions;
import com.calnolio.osnative.functions.filechooser.FileChooserResult;
import com.calnolio.osnative.functions.filechooser.FileChooserType;
import com.calnolio.osnative.functions.filechooser.FileExtensionFilter;
import com.calnolio.osnative.functions.filechooser.MultiFileChooserResult;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * STAND-IN for the Windows shell's file and directory dialogs: Swing's {@link JFileChooser}, owned
 * by the given window.
 */
final class SwingFileChooserFunctions implements FileChooserFunctions {

    @Override
    public FileChooserResult showFileChooser(Window owner, String title, String directory, String defaultName,
                                             List<FileExtensionFilter> filters, int selectedFilter,
                                             FileChooserType type) {
        var chooser = chooser(title, directory, filters, selectedFilter);
        if (!defaultName.isEmpty()) {
            chooser.setSelectedFile(new File(directory, defaultName));
        }
        var answer = type == FileChooserType.OPEN ? chooser.showOpenDialog(owner) : chooser.showSaveDialog(owner);
        return selectedFile(chooser, answer);
    }

    @Override
    public MultiFileChooserResult showFileMultiChooser(Window owner, String title, String directory,
                                                       List<FileExtensionFilter> filters, int selectedFilter) {
        var chooser = chooser(title, directory, filters, selectedFilter);
        chooser.setMultiSelectionEnabled(true);
        var files = chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION
            ? Arrays.stream(chooser.getSelectedFiles()).map(File::getAbsolutePath).toList()
            : List.<String>of();
        return () -> files;
    }

    @Override
    public FileChooserResult showDirectoryChooser(Window owner, String title, String directory) {
        var chooser = chooser(title, directory, List.of(), -1);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        return selectedFile(chooser, chooser.showOpenDialog(owner));
    }

    /**
     * A chooser in the directory with the filters in their order, and the one at the index selected.
     */
    private static JFileChooser chooser(String title, String directory, List<FileExtensionFilter> filters,
                                        int selectedFilter) {
        var chooser = new JFileChooser(directory);
        chooser.setDialogTitle(title);
        if (!filters.isEmpty()) {
            chooser.setAcceptAllFileFilterUsed(false);
            filters.forEach(filter -> chooser.addChoosableFileFilter(toFileFilter(filter)));
            chooser.setFileFilter(chooser.getChoosableFileFilters()[selectedFilter]);
        }
        return chooser;
    }

    /**
     * An extension "*" stands for all files.
     */
    private static FileFilter toFileFilter(FileExtensionFilter filter) {
        if (!filter.extensions.contains("*")) {
            return new FileNameExtensionFilter(filter.description, filter.extensions.toArray(String[]::new));
        }
        return new FileFilter() {
            @Override
            public boolean accept(File file) {
                return true;
            }

            @Override
            public String getDescription() {
                return filter.description;
            }
        };
    }

    private static FileChooserResult selectedFile(JFileChooser chooser, int answer) {
        var file = answer == JFileChooser.APPROVE_OPTION
            ? Optional.of(chooser.getSelectedFile().getAbsolutePath())
            : Optional.<String>empty();
        return () -> file;
    }
}
