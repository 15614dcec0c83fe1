/*
 * Fetches the platform's icon for a file extension on a SwingWorker background thread and hands a
 * RasterImage to the receiver from done, which SwingWorker runs on the event dispatch thread. The
 * icon is painted into an ARGB buffer so it no longer depends on the Swing Icon. Any failure
 * delivers ImageLoader.placeholder.
 */
package com.calnolio.awt._internal;

import com.calnolio.document.cinema.image.PaintableImage;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;

import javax.swing.Icon;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileSystemView;

import org.jetbrains.annotations.NotNull;

final class SystemIcons {
    private SystemIcons() {
    }

    /**
     * The class lock covers only creating and starting the worker; the work itself runs later on a
     * worker thread.
     */
    static synchronized void loadSystemIcon(String extension, @NotNull Consumer<@NotNull PaintableImage> receiver) {
        SystemIcons.SystemIconWorker worker = new SystemIcons.SystemIconWorker(extension, receiver);
        worker.execute();
    }

    /**
     * Background work produces the image, and done converts it to a RasterImage and delivers it to
     * the receiver.
     */
    private static final class SystemIconWorker extends SwingWorker<BufferedImage, BufferedImage> {
        private final String extension;
        @NotNull
        private final Consumer<@NotNull PaintableImage> receiver;

        private SystemIconWorker(String extension, @NotNull Consumer<@NotNull PaintableImage> receiver) {
            this.extension = extension;
            this.receiver = receiver;
        }

        @Override
        protected BufferedImage doInBackground() throws IOException {
            // a temporary file with the extension lets the platform pick the matching icon; of a
            // path only the file's name is taken, as the suffix may hold no separator
            File tempFile = File.createTempFile("test", new File(this.extension).getName());
            // The file exists at this point, so the platform can inspect it when it chooses the
            // icon.
            Icon systemIcon = FileSystemView.getFileSystemView().getSystemIcon(tempFile);
            // ARGB keeps the icon's transparency.
            BufferedImage buffer = new BufferedImage(systemIcon.getIconWidth(), systemIcon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics graphics = buffer.getGraphics();
            systemIcon.paintIcon(null, graphics, 0, 0);
            graphics.dispose();
            // Deleted once painting is done, since the file is needed only while the icon is
            // looked up.
            tempFile.delete();
            return buffer;
        }

        @Override
        protected void done() {
            try {
                // get rethrows a background exception wrapped in ExecutionException, for example
                // an IOException from creating the temporary file, and that case also delivers the
                // placeholder.
                BufferedImage loadedImage = this.get();
                if(loadedImage == null) {
                    this.receiver.accept(ImageLoader.placeholder);
                } else {
                    PaintableImage systemIcon = new RasterImage(loadedImage, false);
                    this.receiver.accept(systemIcon);
                }
            } catch (InterruptedException | ExecutionException e) {
                this.receiver.accept(ImageLoader.placeholder);
            }

        }
    }
}
