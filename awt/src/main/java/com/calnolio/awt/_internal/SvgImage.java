/*
 * An image drawn from a parsed SVG diagram. It is rasterized at construction to the largest size
 * with the same aspect ratio that fits the bounds, and is optionally recolored with a single tint.
 * scale renders again from the vector diagram instead of resampling pixels. A render error yields
 * the red blank.
 */
package com.calnolio.awt._internal;

import com.kitfox.svg.SVGDiagram;
import com.kitfox.svg.SVGException;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.image.PaintableImage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SvgImage extends BasePaintableImage {
    @NotNull
    private final SVGDiagram diagram;
    @Nullable
    private final Color tint;

    SvgImage(@NotNull SVGDiagram diagram, PxSize bounds, @Nullable Color tint, boolean placeholder) {
        // rasterize runs before this object's fields are set, so it is static and receives
        // everything as parameters.
        super(rasterize(diagram, bounds, tint), placeholder);
        this.diagram = diagram;
        this.tint = tint;
    }

    @NotNull
    public PaintableImage scale(@NotNull PxSize bounds) {
        return new SvgImage(this.diagram, bounds, this.tint, this.placeholder);
    }

    private static BufferedImage rasterize(@NotNull SVGDiagram diagram, @NotNull PxSize bounds, @Nullable Color tint) {
        // The diagram's float size is truncated to find the fitted pixel size, but the scale
        // factors below divide by the untruncated size.
        PxSize originalSize = PxSize.of((int)diagram.getWidth(), (int)diagram.getHeight());
        PxSize scaledSize = BasePaintableImage.fitSize(originalSize, bounds);
        BufferedImage image = new BufferedImage(scaledSize.width, scaledSize.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        graphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        AffineTransform transform = new AffineTransform();
        // A 24x24 diagram in 48x32 bounds fits to 32x32, so both factors are 32/24, about 1.33.
        transform.setToScale((double)scaledSize.width / diagram.getWidth(), (double)scaledSize.height / diagram.getHeight());
        graphics.transform(transform);

        try {
            diagram.render(graphics);
            if(tint != null) {
                int rgb = tint.getRGB();
                // The tint's own alpha is dropped; only each pixel's rendered alpha survives.
                rgb &= 0x00FFFFFF;

                // recolor every pixel with the tint while keeping its alpha
                for(int i = 0; i < image.getWidth(); ++i) {
                    for(int j = 0; j < image.getHeight(); ++j) {
                        int oldRGB = image.getRGB(i, j);
                        // The mask removes sign extension from the shift: 0x80FF0000 gives 0x80,
                        // which is 128.
                        int alpha = oldRGB >> 24 & 255;
                        // A red tint on a pixel with alpha 0x40 gives 0x40FF0000, so the shape
                        // keeps its antialiased edges.
                        image.setRGB(i, j, rgb | alpha << 24);
                    }
                }
            }
        } catch (SVGException e) {
            // The fallback is sized from the requested bounds, not from the diagram, and the
            // finally block still disposes the graphics.
            return createBlank(bounds);
        } finally {
            graphics.dispose();
        }

        return image;
    }
}
