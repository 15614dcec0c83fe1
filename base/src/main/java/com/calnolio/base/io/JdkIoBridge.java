/*
 * Hands back the stream object a tunnel holds, without wrapping it, so closing the result closes
 * the tunnel's stream.
 */
package com.calnolio.base.io;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns tunnels back into JDK streams.
 */
public final class JdkIoBridge {
    private JdkIoBridge() { }

    public static InputStream asJdkInputStream(RTunnel tunnel) {
        return tunnel.stream;
    }

    public static OutputStream asJdkOutputStream(WTunnel tunnel) {
        return tunnel.stream;
    }
}
