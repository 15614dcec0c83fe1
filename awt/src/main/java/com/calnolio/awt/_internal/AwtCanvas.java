/*
 * Implements the cinema Canvas by drawing directly onto one AWT Graphics2D. Colour, paint, stroke
 * and font stay set on that graphics between calls, so each drawing method sets the ones it uses
 * before it draws. child() draws through a clipped and translated copy of the graphics, so a
 * nested canvas works in its own coordinates and shares the same off-screen factory. Off-screen
 * canvases come from that factory, and draw() paints one back by casting it to
 * BufferedOffScreenCanvas.
 */
package com.calnolio.awt._internal;

import com.calnolio.document.attribute.Color;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxColorGradient;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSize;
import com.calnolio.document.attribute.px.PxStroke;
import com.calnolio.document.cinema.image.PaintableImage;
import com.calnolio.document.cinema.projection.peer.Canvas;
import com.calnolio.document.cinema.projection.peer.OffScreenCanvas;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

import org.jetbrains.annotations.NotNull;

/**
 * Canvas over an AWT Graphics2D; off-screen canvases come from the factory.
 */
class AwtCanvas implements Canvas {

  /**
   * Shared mutable drawing state: whatever colour, paint, stroke or font the previous call left
   * stays in effect until a method sets its own.
   */
  private final Graphics2D graphics;
  /**
   * Passed unchanged to every child canvas, so the whole tree of canvases produces off-screen
   * canvases through one factory.
   */
  private final BufferedOffScreenCanvas.OffScreenCanvasFactory factory;

  AwtCanvas(@NotNull Graphics2D graphics, BufferedOffScreenCanvas.OffScreenCanvasFactory factory) {
    this.graphics = graphics;
    this.factory = factory;
    // Set in the constructor, so every canvas built here, children included, draws antialiased
    // text.
    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
  }

  @Override
  public void fill(@NotNull PxBounds bounds, @NotNull Color color) {
    // The colour is set again here because an earlier gradient fill may have left a Paint in
    // place, and setColor replaces it.
    graphics.setColor(AwtConverter.toAwtColor(color));
    graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
  }

  @Override
  public void fill(@NotNull PxBounds bounds, @NotNull PxColorGradient gradient) {
    // The paint is built against these bounds, so the gradient spans exactly the rectangle being
    // filled.
    graphics.setPaint(AwtConverter.toPaint(gradient, bounds));
    graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
  }

  @Override
  public void outline(@NotNull PxBounds bounds, @NotNull Color color, @NotNull PxStroke stroke) {
    graphics.setColor(AwtConverter.toAwtColor(color));
    graphics.setStroke(AwtConverter.toStroke(stroke));
    // The stroke is centred on the path, so the path runs half its width inside the bounds.
    var inset = stroke.width / 2;
    // Example with stroke width 4 and bounds (0, 0, 100, 50): the path is drawn at (2, 2) with
    // size 96x46, and the stroke's outer edge falls on 0 and 100, inside the bounds.
    graphics.drawRect(bounds.x + inset, bounds.y + inset, bounds.width - stroke.width, bounds.height - stroke.width);
  }

  @Override
  public void text(@NotNull String text, @NotNull PxPoint baseline, @NotNull PxFont font, @NotNull Color color) {
    graphics.setColor(AwtConverter.toAwtColor(color));
    graphics.setFont(AwtConverter.toFont(font));
    // drawString takes the baseline as its y, which matches the baseline point this method
    // receives.
    graphics.drawString(text, baseline.x, baseline.y);
  }

  @Override
  public void image(@NotNull PaintableImage image, @NotNull PxPoint location) {
    // The cast accepts only BasePaintableImage instances. With a null observer, there is no
    // callback for images that are still loading.
    graphics.drawImage(((BasePaintableImage) image).image, location.x, location.y, null);
  }

  @Override
  public @NotNull Canvas child(@NotNull PxBounds bounds, @NotNull PxBounds clip) {
    // The copy keeps the clip and translation below away from this canvas's graphics.
    var child = (Graphics2D) graphics.create();
    // The clip is applied before the translation, so it is given in this canvas's coordinates. The
    // translation then moves the origin: with bounds at (10, 20), the child's (0, 0) lands at this
    // canvas's (10, 20).
    child.clipRect(clip.x, clip.y, clip.width, clip.height);
    child.translate(bounds.x, bounds.y);
    return new AwtCanvas(child, factory);
  }

  @Override
  public @NotNull OffScreenCanvas createOffScreenCanvas(@NotNull PxSize size, boolean withAlpha) {
    // Production is left entirely to the shared factory, and this canvas is passed along to it.
    return factory.produce(this, size, withAlpha);
  }

  @Override
  public void draw(@NotNull OffScreenCanvas canvas, @NotNull PxPoint location) {
    // The cast means only BufferedOffScreenCanvas instances may be drawn here. Its image is
    // painted unscaled at the given location.
    graphics.drawImage(((BufferedOffScreenCanvas) canvas).image, location.x, location.y, null);
  }
}
