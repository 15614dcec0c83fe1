/*
 * Builds a copy of the JDK's fontconfig.properties.src in the temp directory with the Thai font
 * entry changed, and returns its path. Later calls reuse that copy while it exists. If reading or
 * writing fails, the copy is deleted so that the next call starts again.
 */
package com.calnolio.awt._internal._windows;

import com.calnolio.base.io.particle.ParticleTunnels;
import com.calnolio.base.io.particle.WParticleTunnel;
import com.calnolio.file.DefaultFileSystem;
import com.calnolio.file.DirectoryPath;
import com.calnolio.file.FilePath;
import com.calnolio.file.FileTunnels;
import com.calnolio.file.ShallOverwriteFileCallback;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Configures fonts to make sure they resolve with the Windows Font Table.
 */
public final class WindowsFontConfiguration {
    
    private WindowsFontConfiguration() {
        // no instances
    }
    
    public static FilePath apply() throws IOException {
        FilePath fontConfiguration = DefaultFileSystem.tempDir()
            .filePathOf("fontconfig.properties");
        
        // Existence alone decides reuse, so a file left over from an earlier run is returned
        // without its content being checked.
        if (!fontConfiguration.exists()) {
            String sep = System.getProperty("line.separator");
            FilePath original = DirectoryPath.of(System.getProperty("java.home"))
                .filePathOf("/lib/fontconfig.properties.src");

            WParticleTunnel out = ParticleTunnels.write(
            		FileTunnels.create(fontConfiguration,
            				ShallOverwriteFileCallback.THROW_IO_EXCEPTION));
            try (out) {
                for (String line : original.readAllLines()) {
                	// Only an exact match of this line is rewritten. Every other line is copied
                	// unchanged, and each line ends with the platform line separator.
                	if(line.equals("allfonts.thai=DokChampa")) {
                		line = "allfonts.thai=Leelawadee UI";
                	}

                    out.writeCharSequence(line)
                        .writeCharSequence(sep);
                }
            } catch (IOException e) {
                // A partial copy would be reused as is by every later call.
                Files.deleteIfExists(Path.of(fontConfiguration.toString()));
                throw e;
            }
        }
        
        return fontConfiguration;
    }
}
