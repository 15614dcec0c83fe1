/*
 * A bitmap-backed image. Scaling resamples its pixels bilinearly into a new ARGB image of the
 * largest size with the same aspect ratio that fits the bounds.
 */
package com.calnolio.awt._internal;

import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.image.PaintableImage;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import org.jetbrains.annotations.NotNull;

final class RasterImage extends BasePaintableImage {
    RasterImage(@NotNull BufferedImage image, boolean placeholder) {
        super(image, placeholder);
    }

    @NotNull
    public PaintableImage scale(@NotNull PxSize bounds) {
        BufferedImage scaledImage = scaleImage(this.image, bounds);
        // The copy keeps the placeholder flag, so scaled fallbacks are still recognized.
        return new RasterImage(scaledImage, this.placeholder);
    }

    @NotNull
    static BufferedImage scaleImage(@NotNull BufferedImage image, @NotNull PxSize bounds) {
        PxSize originalSize = PxSize.of(image.getWidth(), image.getHeight());
        PxSize scaledSize = BasePaintableImage.fitSize(originalSize, bounds);
        BufferedImage scaledImage = new BufferedImage(scaledSize.width, scaledSize.height, BufferedImage.TYPE_INT_ARGB);
        // The factors come from the fitted size: 200x100 scaled into 50x50 fits to 50x25, giving
        // 0.25 on both axes.
        AffineTransform transform = AffineTransform.getScaleInstance((double)scaledSize.width / originalSize.width, (double)scaledSize.height / originalSize.height);
        AffineTransformOp scaleOp = new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
        // The op draws into the preallocated ARGB destination rather than allocating its own.
        scaleOp.filter(image, scaledImage);
        return scaledImage;
    }
}
