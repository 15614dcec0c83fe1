/*
 * 128-bit random value made of two longs drawn from one shared SecureRandom. Two keys are equal
 * only when both halves match.
 */
package com.calnolio.base.crypto;

import java.security.SecureRandom;

/**
 * A random 128-bit key.
 */
public final class Key128 {
    private static final SecureRandom random = new SecureRandom();

    private final long high;
    private final long low;

    private Key128(long high, long low) {
        this.high = high;
        this.low = low;
    }

    public static Key128 random() {
        return new Key128(random.nextLong(), random.nextLong());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Key128 && ((Key128) o).high == high && ((Key128) o).low == low;
    }

    @Override
    public int hashCode() {
        // Both halves feed the hash; for example, high 0 and low 1 hash to 0 * 31 + 1 = 1.
        return Long.hashCode(high) * 31 + Long.hashCode(low);
    }
}
