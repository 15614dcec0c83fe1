/*
 * Makes a lightened grayscale copy of an image for use as a BufferedImage. toGrayscale runs the
 * image through this filter with amount 50 and draws the result into an ARGB image.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.numeric.Numerics;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

final class GrayscaleImageFilter extends RGBImageFilter {
  private final int amount;

  private GrayscaleImageFilter(int amount) {
    this.amount = amount;
    // filterRGB ignores x and y, so the filter may recolour an indexed palette once instead of
    // every pixel.
    canFilterIndexColorModel = true;
  }

  static BufferedImage toGrayscale(Image image) {
    final var filter = new GrayscaleImageFilter(50);
    final var source = new FilteredImageSource(image.getSource(), filter);
    return toBufferedImage(Toolkit.getDefaultToolkit().createImage(source));
  }

  @Override
  public int filterRGB(int x, int y, int rgb) {
    final var r = (rgb >> 16) & 0xFF;
    final var g = (rgb >> 8) & 0xFF;
    final var b = rgb & 0xFF;
    // The weighted sum is divided by 3, so gray stays between 0 and 85; white gives 85.
    final var gray = (int) ((0.3 * r + 0.59 * g + 0.11 * b) / 3);
    final var correction = 255 - gray;
    // Moves gray halfway toward white when amount is 50: white gives 255 − 170·50/100 = 170, and
    // black gives 128.
    final var lightenedGray = Numerics.clamp(255 - correction * (100 - amount) / 100, 0, 255);
    // Alpha is kept; all three colour channels get the same value.
    return (rgb & 0xFF000000) | (lightenedGray << 16) | (lightenedGray << 8) | lightenedGray;
  }

  private static BufferedImage toBufferedImage(Image image) {
    final var bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
    final var g = bufferedImage.getGraphics();
    g.drawImage(image, 0, 0, null);
    g.dispose();
    return bufferedImage;
  }

}
