package com.calnolio.base.io;

import java.io.OutputStream;

/**
 * A tunnel to write bytes into.
 */
public final class WTunnel {
    /**
     * Package-private, so only code in the io package reaches the stream behind a tunnel.
     */
    final OutputStream stream;

    public WTunnel(OutputStream stream) {
        this.stream = stream;
    }
}
