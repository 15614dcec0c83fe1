/*
 * Shared base for raster and SVG images. It holds the rendered BufferedImage, its pixel size, and
 * a placeholder flag. Derived images (scaled or disabled copies) keep that flag, which ImageLoader
 * uses to detect a failed load. Both subclasses rely on the static helpers for the red fallback
 * bitmap and for aspect-preserving fit arithmetic.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.numeric.Numerics;
import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.image.PaintableImage;

import java.awt.image.BufferedImage;

import org.jetbrains.annotations.NotNull;

abstract class BasePaintableImage implements PaintableImage {
    /**
     * The 10x10 source is filled red by the static block below.
     */
    private static final BufferedImage blankImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
    @NotNull
    final BufferedImage image;
    /**
     * Set on fallback images; ImageLoader tests it to decide whether an extensionless Uri should
     * be retried as a raster file.
     */
    final boolean placeholder;
    @NotNull
    private final PxSize size;

    BasePaintableImage(@NotNull BufferedImage image, boolean placeholder) {
        this.image = image;
        this.size = PxSize.of(image.getWidth(), image.getHeight());
        this.placeholder = placeholder;
    }

    @NotNull
    public final PxSize size() {
        return this.size;
    }

    public final PaintableImage createDisabledImage() {
        // The result is a RasterImage even when this is an SvgImage, so scaling it later resamples
        // pixels.
        BufferedImage disabledImage = GrayscaleImageFilter.toGrayscale(this.image);
        return new RasterImage(disabledImage, this.placeholder);
    }

    @NotNull
    static BufferedImage createBlank(@NotNull PxSize size) {
        // Because the source is square, the blank fills the square of the smaller bound; bounds of
        // 48x32 give a 32x32 red image.
        return RasterImage.scaleImage(blankImage, size);
    }

    // largest size with the original aspect ratio that fits into the bounds
    @NotNull
    static PxSize fitSize(@NotNull PxSize originalSize, @NotNull PxSize bounds) {
        // Takes the smaller of the two scale ratios and truncates toward zero: an original of
        // 200x100 in bounds of 50x50 gives ratios 0.25 and 0.5, so 0.25, which is 50x25.
        double ratio = Numerics.minOf((double)bounds.width / originalSize.width, (double)bounds.height / originalSize.height);
        return PxSize.of((int)(originalSize.width * ratio), (int)(originalSize.height * ratio));
    }

    static {
        // Static initializers run in text order, so blankImage already exists when this loop fills
        // it.
        for(int x = 0; x < 10; ++x) {
            for(int y = 0; y < 10; ++y) {
                blankImage.setRGB(x, y, Color.RED.value);
            }
        }

    }
}
