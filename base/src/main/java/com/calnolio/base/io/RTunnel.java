package com.calnolio.base.io;

import java.io.InputStream;

/**
 * A tunnel to read bytes from.
 */
public final class RTunnel {
    /**
     * Package-private, so only this package reaches the stream.
     */
    final InputStream stream;

    public RTunnel(InputStream stream) {
        this.stream = stream;
    }
}
