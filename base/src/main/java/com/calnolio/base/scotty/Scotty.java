/*
 * Writes a Beamable with Java object serialization after a header of three UTF strings: a fixed
 * marker, the version name and the encoding name. materialize reads the header back and accepts
 * only the marker with V9 and BINARY. It then reads one object and keeps it only if it has the
 * expected class. Read failures give null; write failures are rethrown unchecked.
 */
package com.calnolio.base.scotty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

import org.jetbrains.annotations.Nullable;

/**
 * Beams values into bytes, behind a header with the version and the encoding, and materializes
 * them again.
 */
public final class Scotty {
    private static final String MAGIC = "scotty";

    private Scotty() { }

    public static byte[] beam(TransporterSettings.Version version, TransporterSettings.Encoding encoding, Beamable beamable) {
        var bytes = new ByteArrayOutputStream();
        // The header goes through the same ObjectOutputStream as the object, so readHeader must
        // read it from the ObjectInputStream before readObject runs.
        try (var out = new ObjectOutputStream(bytes)) {
            writeHeader(out, version, encoding);
            out.writeObject(beamable);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The array is taken only after the try block has closed the stream, since closing flushes
        // the buffered data into it.
        return bytes.toByteArray();
    }

    /**
     * Returns null for bytes that hold no beamed value of the expected class, or another header.
     */
    public static <E extends Beamable> @Nullable E materialize(byte[] bytes, Class<E> expectedClass) {
        try (var in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            if (!readHeader(in)) {
                return null;
            }
            var value = in.readObject();
            return expectedClass.isInstance(value) ? expectedClass.cast(value) : null;
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    private static void writeHeader(DataOutput out, TransporterSettings.Version version, TransporterSettings.Encoding encoding) throws IOException {
        out.writeUTF(MAGIC);
        out.writeUTF(version.name());
        out.writeUTF(encoding.name());
    }

    private static boolean readHeader(DataInput in) throws IOException {
        // The && chain stops at the first mismatch, so any later header fields stay unread.
        return in.readUTF().equals(MAGIC)
            && in.readUTF().equals(TransporterSettings.Version.V9.name())
            && in.readUTF().equals(TransporterSettings.Encoding.BINARY.name());
    }
}
