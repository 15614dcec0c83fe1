/*
 * Opens file and directory choosers and returns the chosen paths. On Windows it uses the native
 * chooser from NativeAccess; on other systems it uses an AWT FileDialog. Each public method first
 * runs the shared helpers: validateFilterArguments checks the filter arguments and
 * resolveDirectory picks the start folder. The native branch then lays out the filter list and
 * index with toNativeFilters and selectedFilterIndex. The AWT branch builds the dialog with
 * createFileDialog, filters names with matchesExtension, and turns each chosen File into a
 * FilePath with toFilePath.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.collection.JdkCollectionBridge;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.list.WList;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.misc.OperatingSystem;
import com.calnolio.base.string.Text;
import com.calnolio.base.sugar.CheckedIllegalArgumentException;
import com.calnolio.base.sugar.Checks;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.document.attribute.FileChooserMode;
import com.calnolio.document.attribute.FileExtensionFilter;
import com.calnolio.document.locale.UIText;
import com.calnolio.file.DefaultFileSystem;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.osnative.NativeAccess;
import com.calnolio.osnative.functions.FileChooserFunctions;
import com.calnolio.osnative.functions.filechooser.FileExtensionFilterBuilder;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AwtFileSupport {

  /**
   * Caption of the catch-all filter, which toNativeFilters adds ahead of every given filter; it is
   * passed through translate_en first.
   */
  @UIText(UIText.Language.EN)
  private static final String ALL_FILES_LABEL = "All files (*.*)";

  private AwtFileSupport() {
    throw new IllegalStateException("Do not instantiate!");
  }

  /**
   * Returns the single chosen file, or null when the user cancels; SAVE mode may append an
   * extension to the returned name, as described at toFilePath.
   */
  public static @Nullable FilePath showFileDialog(@NotNull Window window, @NotNull Text dialogTitle,
                                                  @NotNull FileChooserMode mode, @NotNull DirectoryPath targetDir,
                                                  @NotNull Text defaultName,
                                                  @NotNull RListSet<FileExtensionFilter> filters, boolean allowAllFiles,
                                                  int defaultFilterSelected) {
    // Runs before any dialog is shown, so bad filter arguments throw without opening a window.
    validateFilterArguments(filters, allowAllFiles, defaultFilterSelected);
    var dir = resolveDirectory(targetDir);
    if (OperatingSystem.isWindows()) {
      var nativeFilters = toNativeFilters(filters, allowAllFiles);
      // Shifts the caller's index past the all-files entry when that entry is present, e.g. two
      // filters with allowAllFiles and index 1 give native index 2.
      var selectedFilterIndex = selectedFilterIndex(defaultFilterSelected, filters.size(), allowAllFiles);
      var result = ((FileChooserFunctions) NativeAccess.tryGet(NativeAccess.Functions.FILE_CHOOSER)).showFileChooser(
          window,
          dialogTitle.value,
          dir,
          defaultName.value,
          nativeFilters,
          selectedFilterIndex,
          ScreenUtils.toChooserType(mode)
      );
      // A path that FilePath.tryOf rejects is mapped to null rather than thrown, so the caller
      // sees it the same as a cancelled dialog.
      return result.getSelectedFile().map(file -> {
        try {
          return FilePath.tryOf(file);
        } catch (CheckedIllegalArgumentException e) {
          return null;
        }
      }).orElse(null);
    } else {
      var fileDialog = createFileDialog(window);

      fileDialog.setTitle(dialogTitle.value);

      // Every mode other than OPEN opens the dialog as a save dialog.
      int fileMode = mode == FileChooserMode.OPEN ? FileDialog.LOAD : FileDialog.SAVE;

      fileDialog.setMode(fileMode);

      fileDialog.setDirectory(dir);
      fileDialog.setFile(defaultName.value);

      // The name filter passes a file if its name ends with any extension of any filter, e.g.
      // "Photo.JPG" matches "jpg"; allowAllFiles lets every name through.
      fileDialog.setFilenameFilter((file, name) -> allowAllFiles
          || filters.flatMap(f -> f.extensions).anyMatch(ext -> matchesExtension(name, ext))
      );

      // setVisible on a FileDialog blocks until the user closes it, so getFiles below reads the
      // final selection.
      fileDialog.setVisible(true);

      var files = fileDialog.getFiles();

      // Only the first file is used, since this dialog is not in multiple mode.
      return files.length > 0 ? toFilePath(filters, files[0], allowAllFiles, mode) : null;
    }
  }

  /**
   * Returns every chosen file, or an empty list when the user cancels; it never returns null.
   */
  public static IList<FilePath> showMultiFileDialog(
      @NotNull Window window, @NotNull Text dialogTitle,
      @NotNull DirectoryPath targetDir,
      @NotNull RListSet<FileExtensionFilter> filters, boolean allowAllFiles, int defaultFilterSelected) {
    validateFilterArguments(filters, allowAllFiles, defaultFilterSelected);
    var dir = resolveDirectory(targetDir);
    if (OperatingSystem.isWindows()) {
      var nativeFilters = toNativeFilters(filters, allowAllFiles);
      var selectedFilterIndex = selectedFilterIndex(
          defaultFilterSelected,
          filters.size(),
          allowAllFiles
      );
      var result = ((FileChooserFunctions) NativeAccess.tryGet(NativeAccess.Functions.FILE_CHOOSER)).showFileMultiChooser(
          window,
          dialogTitle.value,
          dir,
          nativeFilters,
          selectedFilterIndex
      );

      // Each native path is stripped of surrounding whitespace before it becomes a FilePath.
      return result.getSelectedFiles().isEmpty()
          ? IList.of()
          : IList.ofAll(JdkCollectionBridge.asYdkObjectIterable(result.getSelectedFiles())
          .map(String::strip)
          .map(FilePath::of));
    } else {
      var fileDialog = createFileDialog(window);

      fileDialog.setTitle(dialogTitle.value);
      fileDialog.setMode(FileDialog.LOAD);
      fileDialog.setDirectory(dir);
      fileDialog.setMultipleMode(true);

      // As in the single-file dialog, with allowAllFiles every name passes.
      fileDialog.setFilenameFilter((file, name) -> allowAllFiles || filters.anyMatch(mask -> mask.extensions.anyMatch(ext -> matchesExtension(name, ext))));

      fileDialog.setVisible(true);

      var files = fileDialog.getFiles();

      if (files.length > 0) {
        WList<FilePath> filtered = WList.of();
        for (File file : files) {
          // Each file goes through toFilePath in OPEN mode, so withDefaultExtension never appends
          // anything here.
          filtered.inject(toFilePath(filters, file, allowAllFiles, FileChooserMode.OPEN));
        }
        return IList.ofAll(filtered);
      } else {
        return IList.of();
      }
    }
  }

  /**
   * Returns the chosen folder, or null when the user cancels.
   */
  public static @Nullable DirectoryPath showDirectoryDialog(@NotNull Window window, @NotNull Text dialogTitle,
                                                            @NotNull DirectoryPath defaultDirectory) {
    var dir = resolveDirectory(defaultDirectory);
    if (OperatingSystem.isWindows()) {
      return ((FileChooserFunctions) NativeAccess.tryGet(NativeAccess.Functions.FILE_CHOOSER))
          .showDirectoryChooser(window, dialogTitle.value, dir).getSelectedFile()
          .map(String::strip)
          .map(DirectoryPath::of)
          .orElse(null);
    } else {
      var fileDialog = createFileDialog(window);

      fileDialog.setTitle(dialogTitle.value);
      fileDialog.setMode(FileDialog.LOAD);
      fileDialog.setDirectory(dir);

      // This macOS AWT property makes the LOAD dialog pick folders instead of files; it must be
      // set before setVisible, which blocks.
      System.setProperty("apple.awt.fileDialogForDirectories", "true");

      fileDialog.setVisible(true);

      var files = fileDialog.getFiles();

      // Turned back off once the dialog has closed, so later file dialogs in the same process pick
      // files again.
      System.setProperty("apple.awt.fileDialogForDirectories", "false");

      if (files.length > 0) {
        // The chosen entry is itself the folder, not a file inside it.
        return DirectoryPath.of(files[0].getAbsolutePath());
      } else {
        return null;
      }
    }
  }

  /**
   * Checks whether the given file name ends with the given extension, comparing both in lowercase.
   *
   * @param fileName  name of a file, possibly with path
   * @param extension extension without preceding dot
   * @return whether the given file name ends with the given extension
   */
  private static boolean matchesExtension(String fileName, @NotNull String extension) {
    var fileNameLowerCase = fileName.toLowerCase(Locale.ROOT);
    var extensionLowerCase = extension.toLowerCase(Locale.ROOT);
    return fileNameLowerCase.endsWith("." + extensionLowerCase);
  }

  /**
   * Checks the filter arguments of a dialog.
   * <ul>
   *   <li>An index of -1 is only allowed when the filter list is empty or the all files filter is included</li>
   *   <li>For a non empty filter list the index must be smaller than the number of filters</li>
   * </ul>
   *
   * @param filters               List of filters for the dialog
   * @param allowAllFiles         Whether we need to have the ALL_FILES_FILTER
   * @param defaultFilterSelected The index of the filter to preselect
   */
  private static void validateFilterArguments(@NotNull RListSet<FileExtensionFilter> filters, boolean allowAllFiles, int defaultFilterSelected) {
    // The check fails only when the index is -1 while there are filters and no all-files entry,
    // because native index 0 would then be a real filter.
    var indexCanBeNull = filters.isEmpty() || allowAllFiles || defaultFilterSelected != -1;
    Checks.checkArgument(indexCanBeNull, "Only select the index of the ALL_FILES_FILTER when the filter is included");

    // With an empty list the index is not checked at all, because selectedFilterIndex then returns
    // 0 whatever it is.
    var indexInRangeOfFilters =  filters.isEmpty() || defaultFilterSelected < filters.size();
    Checks.checkArgument(indexInRangeOfFilters, "The index of the selected index needs to be in range of the given filter list");
  }

  /**
   * Falls back to the working directory when the folder is missing or when checking for it throws
   * IOException, so the dialog always gets a folder to start in.
   */
  private static String resolveDirectory(DirectoryPath directory) {
    String dir;
    try {
      dir = directory.exists() ? directory.toString() : DefaultFileSystem.workingDir().toString();
    } catch (IOException e) {
      dir = DefaultFileSystem.workingDir().toString();
    }
    return dir;
  }

  private static List<com.calnolio.osnative.functions.filechooser.FileExtensionFilter> toNativeFilters(@NotNull RListSet<FileExtensionFilter> filters, boolean allowAllFiles) {
    var nativeFilters = new FileExtensionFilterBuilder();
    // With an empty filter list the all-files entry is added even if allowAllFiles is false, so
    // the native list is never empty.
    if (filters.isEmpty() || allowAllFiles) {
      nativeFilters.addAllFilesFilter(com.calnolio.document.locale.Locale.translate_en(ALL_FILES_LABEL));

    }
    // Filters keep their order after the optional all-files entry, and this order is what
    // selectedFilterIndex counts on.
    filters.forEach(filter -> nativeFilters.add(filter.description.value, filter.extensions.toArray(String.class)));
    return nativeFilters.build();
  }

  /**
   * Turns the caller's index into a native one: with no filters it is 0, the lone all-files entry;
   * with the all-files entry first it moves up by one, so -1 selects that entry.
   */
  private static int selectedFilterIndex(int defaultFilterSelected, int filterSize, boolean allowAllFiles) {
    var selectedFilterIndex = 0;
    if (filterSize != 0) {
      selectedFilterIndex = allowAllFiles ? defaultFilterSelected + 1 : defaultFilterSelected;
    }
    return selectedFilterIndex;
  }

  /**
   * FileDialog can only be owned by a Frame or a Dialog, so any other kind of Window throws.
   */
  private static FileDialog createFileDialog(Window window) {
    FileDialog dialog;
    if (window instanceof Frame) {
      dialog = new FileDialog((Frame) window);
    } else if (window instanceof Dialog) {
      dialog = new FileDialog((Dialog) window);
    } else {
      throw new ShouldNeverHappenException();
    }
    return dialog;
  }

  private static String withDefaultExtension(String fileName, @NotNull IList<String> extensions, @NotNull FileChooserMode mode) {
    // Appends the first extension, lowercased, in non-OPEN modes when the name has none of the
    // extensions and "*" is not among them, e.g. "/tmp/report" with ["PDF"] becomes
    // "/tmp/report.pdf".
    if (mode != FileChooserMode.OPEN && !extensions.anyMatch(ext -> ext.equals("*") || matchesExtension(fileName, ext))) {
      return fileName + "." + extensions.first().toLowerCase(Locale.ROOT);
    } else {
      return fileName;
    }
  }

  @NotNull
  private static FilePath toFilePath(@NotNull RListSet<FileExtensionFilter> filters, File file,
                                     boolean allowAllFiles, @NotNull FileChooserMode mode) {
    var fileName = file.getAbsolutePath();

    // The default extension is added only when exactly one filter is given and all-files is off,
    // because only then is it clear which extension to use.
    if (filters.size() == 1 && !allowAllFiles) {
      fileName = withDefaultExtension(fileName, filters.first().extensions, mode);
    }

    return FilePath.of(fileName);
  }
}
