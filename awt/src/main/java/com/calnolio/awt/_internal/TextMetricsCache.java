/*
 * A single shared instance that builds one TextMetrics per PxFont and stores it in a map keyed by
 * font. Every instance measures through one off-screen probe component, so its client properties
 * supply the text rendering hints for the measurements.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.collection.map.WMap;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.cinema.projection.peer.TextMetrics;

import java.awt.Font;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.UIManager;

final class TextMetricsCache {
    static final TextMetricsCache INSTANCE = new TextMetricsCache();
    
    private TextMetricsCache() { }
    
    /**
     * The probe is never added to a container. It serves only as the source of Graphics and
     * FontMetrics for measuring.
     */
    private static final JComponent probeComponent = new JComponent() { };
    static {
        // measure text with the look and feel's text rendering hints
        
        probeComponent.putClientProperty(
                RenderingHints.KEY_TEXT_ANTIALIASING,
                UIManager.getDefaults().get(RenderingHints.KEY_TEXT_ANTIALIASING)
        );
        
        probeComponent.putClientProperty(
                RenderingHints.KEY_TEXT_LCD_CONTRAST,
                UIManager.getDefaults().get(RenderingHints.KEY_TEXT_LCD_CONTRAST)
        );
    }
    
    private final WMap<PxFont, TextMetrics> metricsCache = WMap.of();
    
    TextMetrics metricsFor(PxFont font) {
        // The supplier converts the PxFont to an AWT font and wraps the probe's graphics and font
        // metrics. Fonts that are equal as PxFont keys share one cached entry.
        return metricsCache.presentReturningValue(font, () -> {
            final Font awtFont = AwtConverter.toFont(font);
            return new SwingTextMetrics(probeComponent.getGraphics(), probeComponent.getFontMetrics(awtFont));
        });
    }
}
