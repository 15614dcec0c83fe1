/*
 * Wraps the Graphics2D of a painted component as the on-screen canvas.
 */
package com.calnolio.awt._internal;

import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.projection.peer.OnScreenCanvas;

import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import org.jetbrains.annotations.NotNull;

final class GraphicsOnScreenCanvas extends AwtCanvas implements OnScreenCanvas {

  GraphicsOnScreenCanvas(@NotNull Graphics2D peerGraphics, @NotNull PaintedComponent surface) {
    super(peerGraphics, offScreenFactory(surface));
  }

  /**
   * Builds images in the component's own graphics configuration, translucent when alpha is wanted
   * and opaque otherwise.
   */
  private static BufferedImage createCompatibleImage(PaintedComponent surface, PxSize size, boolean withAlpha) {
    return surface.getGraphicsConfiguration().createCompatibleImage(
        size.width,
        size.height,
        withAlpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE
    );
  }

  private static BufferedOffScreenCanvas.OffScreenCanvasFactory offScreenFactory(PaintedComponent surface) {
    // Each off-screen canvas gets a factory bound to the same component, so canvases nested to any
    // depth still produce compatible images.
    return (parent, size, withAlpha)
        -> new BufferedOffScreenCanvas(createCompatibleImage(surface, size, withAlpha), offScreenFactory(surface));
  }
}
