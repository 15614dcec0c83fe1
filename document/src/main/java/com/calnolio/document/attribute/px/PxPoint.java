/*
 * Holds a fixed pixel position, compared by value, with subtraction to turn two points into an
 * offset.
 */
package com.calnolio.document.attribute.px;

public final class PxPoint {
    public final int x;
    public final int y;

    private PxPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static PxPoint of(int x, int y) {
        return new PxPoint(x, y);
    }

    /**
     * Subtracts each coordinate in turn, e.g. (5, 7) minus (2, 3) gives (3, 4), the offset from
     * other to this point.
     */
    public PxPoint minus(PxPoint other) {
        return of(x - other.x, y - other.y);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PxPoint && ((PxPoint) o).x == x && ((PxPoint) o).y == y;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal points always hash alike.
        return x * 31 + y;
    }

    @Override
    public String toString() {
        // Prints, for example, (3, 4).
        return "(" + x + ", " + y + ")";
    }
}
