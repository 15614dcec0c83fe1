/*
 * Wraps a byte tunnel as a text tunnel: characters are encoded as UTF-8 and written to the
 * OutputStream view of the tunnel that JdkIoBridge gives.
 */
package com.calnolio.base.io.particle;

import com.calnolio.base.io.JdkIoBridge;
import com.calnolio.base.io.WTunnel;

import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public final class ParticleTunnels {
    private ParticleTunnels() { }

    /**
     * Writes text into the tunnel as UTF-8.
     */
    public static WParticleTunnel write(WTunnel tunnel) {
        return new WParticleTunnel(new OutputStreamWriter(JdkIoBridge.asJdkOutputStream(tunnel), StandardCharsets.UTF_8));
    }
}
