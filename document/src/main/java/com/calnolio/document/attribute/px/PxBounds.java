/*
 * Holds an immutable pixel rectangle and derives new ones from it: moved, relocated, inset,
 * intersected, fitted into another, or interpolated towards another. The right and bottom edges,
 * x2 and y2, are exclusive, as contains shows.
 */
package com.calnolio.document.attribute.px;

/**
 * A rectangle in pixels.
 */
public final class PxBounds {
    public static final PxBounds NONE = of(0, 0, 0, 0);

    public final int x;
    public final int y;
    public final int width;
    public final int height;

    private PxBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static PxBounds of(int x, int y, int width, int height) {
        return new PxBounds(x, y, width, height);
    }

    public int x2() {
        return x + width;
    }

    public int y2() {
        return y + height;
    }

    public PxPoint location() {
        return PxPoint.of(x, y);
    }

    public PxSize size() {
        return PxSize.of(width, height);
    }

    public PxPoint center() {
        // Integer division truncates, so (0, 0, 5x5) has its centre at (2, 2).
        return PxPoint.of(x + width / 2, y + height / 2);
    }

    public boolean contains(PxPoint point) {
        // A point on the right or bottom edge falls outside: in (0, 0, 10x10), the point (10, 5)
        // is not contained.
        return point.x >= x && point.x < x2() && point.y >= y && point.y < y2();
    }

    public PxBounds move(int dx, int dy) {
        return of(x + dx, y + dy, width, height);
    }

    public PxBounds move(PxPoint offset) {
        return move(offset.x, offset.y);
    }

    public PxBounds withLocation(int x, int y) {
        return of(x, y, width, height);
    }

    public PxBounds withLocation(PxPoint location) {
        return withLocation(location.x, location.y);
    }

    /**
     * The same size at the origin.
     */
    public PxBounds toLocal() {
        return of(0, 0, width, height);
    }

    public PxBounds minus(PxInsets insets) {
        // Each inset moves its own edge inward. (0, 0, 100x50) with insets of 10 on every side
        // gives (10, 10, 80x30).
        return of(x + insets.left, y + insets.top, width - insets.left - insets.right, height - insets.top - insets.bottom);
    }

    /**
     * The part that both share; empty, at the nearer corner, when they do not meet.
     */
    public PxBounds intersection(PxBounds other) {
        var left = Math.max(x, other.x);
        var top = Math.max(y, other.y);
        // Width and height are clamped at 0, so bounds that do not meet give a rectangle at the
        // larger x and y. (0, 0, 10x10) and (20, 5, 10x10) give (20, 5, 0x5).
        return of(left, top, Math.max(0, Math.min(x2(), other.x2()) - left), Math.max(0, Math.min(y2(), other.y2()) - top));
    }

    /**
     * Moved, and shrunk where it is larger, to lie inside the other bounds.
     */
    public PxBounds fitInto(PxBounds other) {
        var w = Math.min(width, other.width);
        var h = Math.min(height, other.height);
        // The size shrinks first, then the position is clamped so the far edge stays inside. (90,
        // 0, 30x20) fitted into (0, 0, 100x100) keeps 30x20 and moves to x 70.
        return of(Math.max(other.x, Math.min(x, other.x2() - w)), Math.max(other.y, Math.min(y, other.y2() - h)), w, h);
    }

    /**
     * The bounds at the given share of the way to the other bounds.
     */
    public PxBounds interpolate(PxBounds other, double progress) {
        return of(step(x, other.x, progress), step(y, other.y, progress),
            step(width, other.width, progress), step(height, other.height, progress));
    }

    private static int step(int from, int to, double progress) {
        // Each field moves linearly and Math.round rounds half up. Going from 0 to 10 at progress
        // 0.25 gives 2.5, which rounds to 3; progress outside 0 to 1 extrapolates.
        return (int) Math.round(from + (to - from) * progress);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PxBounds)) {
            return false;
        }
        var other = (PxBounds) o;
        return other.x == x && other.y == y && other.width == width && other.height == height;
    }

    @Override
    public int hashCode() {
        // Folds the four fields with the factor 31; int overflow simply wraps, which a hash
        // tolerates.
        return ((x * 31 + y) * 31 + width) * 31 + height;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + width + "x" + height + ")";
    }
}
