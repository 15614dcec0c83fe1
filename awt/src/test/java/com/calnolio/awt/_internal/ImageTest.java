/*
 * Loads images through the AWT cinema from files, jar entries and a module resource, and checks
 * their size, pixels, tinting, scaling, greying, the placeholder for a failed load and system file
 * icons. Before all tests, a 40 by 20 blue raster is written as PNG and JPEG, a 20 by 10 green SVG
 * as a file, and a jar holds a PNG and an SVG copy. Loading is asynchronous, so load starts it on
 * the event thread and polls until the callback has delivered the image.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.io.Uri;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.image.PaintableImage;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ImageTest {
    /**
     * A solid green 20 by 10 rectangle, so any pixel inside it shows the fill colour.
     */
    private static final String SVG = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"20\" height=\"10\">"
        + "<rect width=\"20\" height=\"10\" fill=\"#00ff00\"/></svg>";

    /**
     * Static, so the one directory is shared by the BeforeAll writer and every test.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void writeImages() throws IOException {
        var image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                image.setRGB(x, y, 0x3366CC);
            }
        }
        ImageIO.write(image, "png", dir.resolve("a.png").toFile());
        ImageIO.write(image, "jpg", dir.resolve("a.jpg").toFile());
        Files.writeString(dir.resolve("a.svg"), SVG);
        // The jar holds b.png and b.svg, written in sequence into the one stream, so loading
        // through jar: URIs is covered too.
        try (var jar = new JarOutputStream(new FileOutputStream(dir.resolve("images.jar").toFile()))) {
            jar.putNextEntry(new ZipEntry("b.png"));
            ImageIO.write(image, "png", jar);
            jar.putNextEntry(new ZipEntry("b.svg"));
            jar.write(SVG.getBytes());
        }
    }

    private static BasePaintableImage load(Uri uri, Color tint) {
        var loaded = new AtomicReference<PaintableImage>();
        // Asks for a 10 by 10 boundary; rasters are expected at their own size and SVGs fitted
        // into it.
        Edt.run(() -> AwtCinema.current().loadImage(uri, PxSize.of(10, 10), tint, loaded::set));
        Edt.await(() -> loaded.get() != null);
        return (BasePaintableImage) loaded.get();
    }

    @Test
    void rasterAndSvgImagesLoadFromFilesResourcesAndUrls() {
        // A jar: URI for the archive's root, to which the entry names are appended.
        var jar = "jar:" + dir.resolve("images.jar").toUri() + "!/";
        for (var uri : new Uri[] {Uri.of("file:" + dir.resolve("a.png").toString()), Uri.of("file:" + dir.resolve("a.jpg").toString()),
            Uri.of(jar + "b.png")}) {
            var image = load(uri, null);
            assertFalse(image.placeholder, uri::toString);
            assertEquals(PxSize.of(40, 20), image.size());
            // JPEG only comes near the colour
            var rgb = image.image.getRGB(5, 5);
            // Checks blue high and red low instead of equality: 0x3366CC has blue 0xCC and red
            // 0x33, and JPEG shifts them a little.
            assertTrue((rgb & 0xFF) > 0xB0 && (rgb >> 16 & 0xFF) < 0x50, uri::toString);
        }
        for (var uri : new Uri[] {Uri.of("file:" + dir.resolve("a.svg").toString()), Uri.of(jar + "b.svg")}) {
            var image = load(uri, null);
            // fitted into the 10 by 10 boundary
            assertEquals(PxSize.of(10, 5), image.size());
            // At (5, 2), inside the fitted 10 by 5 image, the SVG's fill appears fully opaque.
            assertEquals(0xFF00FF00, image.image.getRGB(5, 2));
        }
        var resource = load(Uri.ofResource("com.calnolio.awt", "selection.svg"), null);
        // The module's selection.svg is expected to fill the whole 10 by 10 boundary.
        assertEquals(PxSize.of(10, 10), resource.size());
    }

    @Test
    void svgIsTintedScaledAndGreyedOut() {
        var tinted = load(Uri.of("file:" + dir.resolve("a.svg").toString()), Color.of(0xFFFF0000));
        // The tint replaces the green fill with red.
        assertEquals(0xFFFF0000, tinted.image.getRGB(5, 2));

        var scaled = tinted.scale(PxSize.of(40, 40));
        // Scaling into 40 by 40 keeps the 2 to 1 aspect, giving 40 by 20.
        assertEquals(PxSize.of(40, 20), scaled.size());

        var grey = (BasePaintableImage) tinted.createDisabledImage();
        var rgb = grey.image.getRGB(5, 2);
        // Equal red, green and blue components show that the pixel is grey.
        assertEquals((rgb >> 16) & 0xFF, rgb & 0xFF);
        assertEquals((rgb >> 8) & 0xFF, rgb & 0xFF);
    }

    @Test
    void failedLoadGivesThePlaceholderAndAnUnknownExtensionIsRefused() {
        var missing = load(Uri.of("file:" + dir.resolve("missing.png").toString()), null);
        // A failed load hands back the one shared placeholder instance instead of throwing.
        assertSame(ImageLoader.placeholder, missing);
        assertTrue(missing.placeholder);
        // An extension with no loader is refused with an exception that reaches the caller, not
        // with the placeholder.
        assertThrows(IllegalArgumentException.class, () -> Edt.run(() -> AwtCinema.current().loadImage(
            Uri.of("file:" + dir.resolve("a.gif").toString()), PxSize.of(10, 10), null, image -> { })));
    }

    @Test
    void systemIconOfAnExtensionOrAPathIsHandedOver() {
        // Tries a bare extension and a path to a file that was never written; either way the icon
        // must be a real image of non-zero width.
        for (var pathOrExtension : new String[] {".txt", dir.resolve("x/readme.txt").toString()}) {
            var icon = new AtomicReference<PaintableImage>();
            Edt.run(() -> AwtCinema.current().loadFileImage(pathOrExtension, icon::set));
            Edt.await(() -> icon.get() != null);
            assertFalse(((BasePaintableImage) icon.get()).placeholder, pathOrExtension);
            assertTrue(icon.get().size().width > 0);
        }
    }
}
