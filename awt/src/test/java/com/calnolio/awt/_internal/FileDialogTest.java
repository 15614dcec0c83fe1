/*
 * Drives native file dialogs with Robot keystrokes. Each dialog is opened with invokeLater because
 * it blocks until answered, and its answer comes back through a CompletableFuture. type waits
 * until a FileDialog inside a JFrame is showing, focuses it by title, then presses the keys. The
 * tests cover a save dialog that appends its only filter's extension, an all-files open dialog,
 * Escape cancelling to an empty list or null, and invalid filter arguments rejected before any
 * dialog opens.
 */
package com.calnolio.awt._internal;

import com.calnolio.awt.AwtSurface;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.listset.RListSet;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.FileChooserMode;
import com.calnolio.document.attribute.FileExtensionFilter;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;

import java.awt.FileDialog;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class FileDialogTest {
    /**
     * The extension is given in upper case, yet the save test expects the typed name to end in
     * lower case "rep.pdf".
     */
    private static final FileExtensionFilter PDF = new FileExtensionFilter(Text.of("PDF"), IList.of("PDF"));
    private static final FileExtensionFilter TXT = new FileExtensionFilter(Text.of("Text"), IList.of("txt"));

    /**
     * JUnit injects a fresh temporary directory for each test.
     */
    @TempDir
    Path dir;

    @Test
    void saveDialogAnsweredByTypingANameGetsTheLoneFiltersExtension() throws Exception {
        var frame = Edt.call(() -> {
            var f = new JFrame();
            f.setSize(100, 100);
            f.setVisible(true);
            return f;
        });
        try {
            var chosen = new CompletableFuture<FilePath>();
            // Save mode, starting in the temporary directory with an empty name, PDF as the only
            // filter, all files off and filter index 0.
            SwingUtilities.invokeLater(() -> chosen.complete(AwtSurface.showFileDialog(frame, Text.of("Save"),
                FileChooserMode.SAVE, DirectoryPath.of(dir.toString()), Text.of(""), RListSet.of(PDF), false, 0)));
            // Robot types "rep" in lower case with no extension, then Enter accepts it.
            type("Save", KeyEvent.VK_R, KeyEvent.VK_E, KeyEvent.VK_P, KeyEvent.VK_ENTER);
            assertEquals(FilePath.of(dir.resolve("rep.pdf").toString()), chosen.get(10, TimeUnit.SECONDS));
        } finally {
            Edt.run(frame::dispose);
        }
    }

    @Test
    void cinemaDialogsOpenOverTheComponentsWindowOfferAllFilesAndCancelToNothing() throws Exception {
        var fill = new Fill(0xFF00FF00, 10, 10);
        var peer = Edt.call(() -> Frames.show(fill, 0, 0, 100, 100));
        try {
            // with all files allowed and no filters, a typed name finds a file of any type
            Files.createFile(dir.resolve("gamma.pdf"));
            var all = new CompletableFuture<IList<FilePath>>();
            // No filters, all files allowed and index -1: the all-files entry is the selection.
            SwingUtilities.invokeLater(() -> all.complete(AwtCinema.current().showMultiFileDialog(fill, Text.of("All"),
                DirectoryPath.of(dir.toString()), RListSet.of(), true, -1)));
            type("All", KeyEvent.VK_G, KeyEvent.VK_A, KeyEvent.VK_M, KeyEvent.VK_M, KeyEvent.VK_A, KeyEvent.VK_ENTER);
            assertEquals(FilePath.of(dir.resolve("gamma.pdf").toString()), all.get(10, TimeUnit.SECONDS).first());

            var files = new CompletableFuture<IList<FilePath>>();
            SwingUtilities.invokeLater(() -> files.complete(AwtCinema.current().showMultiFileDialog(fill, Text.of("Open"),
                DirectoryPath.of(dir.toString()), RListSet.of(PDF), false, 0)));
            // Escape cancels, and the multi-file dialog answers with an empty list rather than
            // null.
            type("Open", KeyEvent.VK_ESCAPE);
            assertEquals(0, files.get(10, TimeUnit.SECONDS).size());

            var directory = new CompletableFuture<DirectoryPath>();
            SwingUtilities.invokeLater(() -> directory.complete(AwtCinema.current().showDirectoryDialog(fill,
                Text.of("Folder"), DirectoryPath.of(dir.toString()))));
            type("Folder", KeyEvent.VK_ESCAPE);
            // A cancelled directory dialog answers null.
            assertEquals(null, directory.get(10, TimeUnit.SECONDS));
        } finally {
            Edt.run(peer::destroy);
        }
    }

    private static void type(String title, int... keys) throws Exception {
        // The dialog being looked for is a showing FileDialog whose parent lies in a JFrame.
        Edt.await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof FileDialog && w.isShowing()
            && ScreenUtils.windowOf(w.getParent()) instanceof javax.swing.JFrame));
        // the dialog is the toolkit's own window, which gets no focus without a window manager
        X11Focus.focus(title);
        var robot = new Robot();
        // A 20 ms pause follows each Robot event.
        robot.setAutoDelay(20);
        for (var key : keys) {
            robot.keyPress(key);
            robot.keyRelease(key);
        }
    }

    @Test
    void filterArgumentsAreCheckedBeforeADialogOpens() {
        // The frame is never shown; each check must fail before any dialog opens.
        var frame = new JFrame();
        var dir = DirectoryPath.of(this.dir.toString());
        // -1 selects no filter, which only the all-files entry allows
        assertThrows(IllegalArgumentException.class, () -> AwtSurface.showFileDialog(frame, Text.of("t"),
            FileChooserMode.OPEN, dir, Text.of(""), RListSet.of(PDF, TXT), false, -1));
        // Index 2 lies past the two filters, and the call is rejected even though all files are
        // allowed.
        assertThrows(IllegalArgumentException.class, () -> AwtSurface.showMultiFileDialog(frame, Text.of("t"),
            dir, RListSet.of(PDF, TXT), true, 2));
    }
}
