/*
 * Checks that WindowsFontConfiguration.apply writes a patched copy of a JDK's
 * fontconfig.properties.src into the temp folder, with the Thai font entry replaced, and leaves
 * that copy alone on a later call. java.home and java.io.tmpdir are pointed at two JUnit temp
 * folders and restored in finally, because they are JVM-wide properties.
 */
package com.calnolio.awt._internal._windows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WindowsFontConfigurationTest {

    @Test
    void patchedConfigurationIsWrittenOnceIntoTheTempFolder(@TempDir Path javaHome, @TempDir Path temp) throws Exception {
        Files.createDirectories(javaHome.resolve("lib"));
        // One line apply must keep as it is and one Thai font line it must change.
        Files.write(javaHome.resolve("lib/fontconfig.properties.src"), List.of("a=b", "allfonts.thai=DokChampa"));
        var oldHome = System.getProperty("java.home");
        var oldTemp = System.getProperty("java.io.tmpdir");
        System.setProperty("java.home", javaHome.toString());
        System.setProperty("java.io.tmpdir", temp.toString());
        try {
            var written = WindowsFontConfiguration.apply();
            assertEquals(temp.resolve("fontconfig.properties").toString(), written.toString());
            assertEquals(List.of("a=b", "allfonts.thai=Leelawadee UI"), Files.readAllLines(Path.of(written.toString())));

            // The source changes after the first write, but the expected lines stay the same, so
            // the second apply must not rewrite the file.
            Files.write(javaHome.resolve("lib/fontconfig.properties.src"), List.of("changed"));
            WindowsFontConfiguration.apply();
            assertEquals(List.of("a=b", "allfonts.thai=Leelawadee UI"), Files.readAllLines(Path.of(written.toString())));
        } finally {
            System.setProperty("java.home", oldHome);
            System.setProperty("java.io.tmpdir", oldTemp);
        }
    }
}
