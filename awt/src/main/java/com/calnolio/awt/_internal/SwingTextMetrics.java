/*
 * Adapts an AWT FontMetrics, together with the Graphics it was obtained for, to the TextMetrics
 * interface. Advance, height, ascent, descent and leading are delegated on each call.
 * Strikethrough and underline values come from LineMetrics, which are fetched on the first
 * request, rounded to whole pixels and kept for all later calls.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.numeric.Numerics;
import com.calnolio.document.cinema.projection.peer.TextMetrics;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.LineMetrics;

final class SwingTextMetrics implements TextMetrics {
    private final Graphics graphics;
    private final FontMetrics fontMetrics;
    /**
     * Integer.MIN_VALUE in strikeOffset marks that the line metrics have not been loaded yet. The
     * other three fields are meaningful only after loading.
     */
    private int strikeOffset = Integer.MIN_VALUE, strikeThickness;
    private int underlineOffsetPx, underlineThicknessPx;
    
    SwingTextMetrics(Graphics graphics, FontMetrics fontMetrics) {
        this.graphics = graphics;
        this.fontMetrics = fontMetrics;
    }
    
    public int advance(String text) {
        return fontMetrics.stringWidth(text);
    }
    public int height() {
        return fontMetrics.getHeight();
    }
    @Override public int ascent() {
        return fontMetrics.getAscent();
    }
    @Override public int descent() {
        return fontMetrics.getDescent();
    }
    public int leading() {
        return fontMetrics.getLeading();
    }
    
    public int strikeThroughOffset() {
        loadLineMetrics();
        return strikeOffset;
    }
    
    public int strikeThroughThickness() {
        loadLineMetrics();
        return strikeThickness;
    }
    
    public int underlineOffset() {
        loadLineMetrics();
        return underlineOffsetPx;
    }
    
    public int underlineThickness() {
        loadLineMetrics();
        return underlineThicknessPx;
    }
    
    // line metrics are fetched lazily, once
    private void loadLineMetrics() {
        if (strikeOffset == Integer.MIN_VALUE) {
            // The Graphics is passed so that its font render context applies to the line metrics.
            LineMetrics m = fontMetrics.getLineMetrics("Xq", graphics);
            // All four values are rounded together, so the strikethrough and underline getters
            // always come from the same LineMetrics call.
            strikeOffset = (int)Numerics.round(m.getStrikethroughOffset());
            strikeThickness = (int)Numerics.round(m.getStrikethroughThickness());
            underlineOffsetPx = (int)Numerics.round(m.getUnderlineOffset());
            underlineThicknessPx = (int)Numerics.round(m.getUnderlineThickness());
        }
    }
    
}
