/*
 * Provides a canvas that draws into a BufferedImage instead of the screen. Its Graphics2D is
 * clipped to the image bounds, and size reports the image dimensions. The nested factory interface
 * lets an on-screen canvas create these canvases with a given size and alpha setting.
 */
package com.calnolio.awt._internal;

import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.OffScreenCanvas;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.jetbrains.annotations.NotNull;

final class BufferedOffScreenCanvas extends AwtCanvas implements OffScreenCanvas {

  final BufferedImage image;

  BufferedOffScreenCanvas(@NotNull BufferedImage image, OffScreenCanvasFactory factory) {
    super(createGraphics(image), factory);
    this.image = image;
  }

  /**
   * Static because it runs inside the super call, before the image field is assigned.
   */
  private static Graphics2D createGraphics(BufferedImage image) {
    var graphics = image.createGraphics();
    graphics.setClip(0, 0, image.getWidth(), image.getHeight());
    return graphics;
  }

  @Override
  @NotNull
  public PxSize size() {
    return PxSize.of(image.getWidth(), image.getHeight());
  }

  /**
   * Accepts any AwtCanvas, on screen or off screen.
   */
  public boolean isCompatibleWith(@NotNull Canvas other) {
    return other instanceof AwtCanvas;
  }


  interface OffScreenCanvasFactory {

    BufferedOffScreenCanvas produce(AwtCanvas parent, PxSize size, boolean withAlpha);

  }

}
