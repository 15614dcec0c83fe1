/*
 * Holds the version and encoding values that Scotty writes into its header.
 */
package com.calnolio.base.scotty;

public final class TransporterSettings {
    private TransporterSettings() { }

    public enum Version { V9 }

    public enum Encoding { BINARY }
}
