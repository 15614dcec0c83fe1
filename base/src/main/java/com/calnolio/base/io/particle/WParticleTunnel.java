/*
 * Passes text to a Writer and closes it. writeCharSequence returns the same tunnel so that writes
 * can be chained. The constructor is package-private, so ParticleTunnels makes these tunnels.
 */
package com.calnolio.base.io.particle;

import java.io.IOException;
import java.io.Writer;

/**
 * A tunnel to write text into.
 */
public final class WParticleTunnel implements AutoCloseable {
    private final Writer writer;

    WParticleTunnel(Writer writer) {
        this.writer = writer;
    }

    public WParticleTunnel writeCharSequence(CharSequence text) throws IOException {
        writer.append(text);
        return this;
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
