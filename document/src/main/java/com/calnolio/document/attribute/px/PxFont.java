/*
 * Holds a font's family, style, weight, size in points and kerning as fixed values, so a font can
 * be passed around and compared as a whole. Two fonts are equal only when all five values match,
 * and hashCode hashes the same five, so equal fonts give equal hashes.
 */
package com.calnolio.document.attribute.px;

import com.calnolio.document.attribute.Font;

import java.util.Objects;

/**
 * A font to paint with; its size is in points.
 */
public final class PxFont {
    public final Font.Family family;
    public final Font.Style style;
    public final Font.Weight weight;
    public final double size;
    public final Font.Kerning kerning;

    public PxFont(Font.Family family, Font.Style style, Font.Weight weight, double size, Font.Kerning kerning) {
        this.family = family;
        this.style = style;
        this.weight = weight;
        this.size = size;
        this.kerning = kerning;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails this check too, so equals(null) returns false.
        if (!(o instanceof PxFont)) {
            return false;
        }
        var other = (PxFont) o;
        // The family is compared with equals, while style, weight, size and kerning are compared
        // with ==.
        return other.family.equals(family) && other.style == style && other.weight == weight
            && other.size == size && other.kerning == kerning;
    }

    @Override
    public int hashCode() {
        return Objects.hash(family, style, weight, size, kerning);
    }
}
