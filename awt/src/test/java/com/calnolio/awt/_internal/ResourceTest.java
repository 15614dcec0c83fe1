/*
 * Reads a resource of the com.calnolio.awt module through the resource tunnels, and checks that an
 * unknown name and an unknown module both fail with FileNotFoundException.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.io.JdkIoBridge;
import com.calnolio.base.io.Uri;
import com.calnolio.base.io.resource.ResourceTunnels;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ResourceTest {

    @Test
    void resourceLoaderServesTheModulesResources() throws Exception {
        // Wraps the read result as a JDK stream, so its bytes can be decoded and checked for an
        // SVG tag.
        try (var in = JdkIoBridge.asJdkInputStream(ResourceTunnels.read(Uri.ofResource("com.calnolio.awt", "selection.svg")))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<svg"));
        }
        assertThrows(FileNotFoundException.class, () -> ResourceTunnels.read(Uri.ofResource("com.calnolio.awt", "none.svg")));
        assertThrows(FileNotFoundException.class, () -> ResourceTunnels.read(Uri.ofResource("no.module", "selection.svg")));
    }
}
