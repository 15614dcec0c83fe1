/*
 * Puts Beamable values on the system clipboard and reads them back, falling back to plain text
 * when reading. save wraps the value in a BeamableTransferable, which serializes only when a
 * consumer asks for a flavor: Scotty bytes for the custom flavor, or toString for the string
 * flavor, so other programs can paste it as text. load and loadAsText read the custom flavor's
 * bytes and materialize them. loadAsText otherwise takes the clipboard's plain string and replaces
 * characters Text rejects. Read failures return null instead of throwing.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.scotty.Beamable;
import com.calnolio.base.scotty.Scotty;
import com.calnolio.base.scotty.TransporterSettings;
import com.calnolio.base.string.Text;
import com.calnolio.document.cinema.clipboard.Clipboard;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class AwtClipboard implements Clipboard {
    @NotNull
    private static final DataFlavor beamableFlavor = createBeamableFlavor();

    @Nullable
    private final java.awt.datatransfer.Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

    @Override
    public void save(@Nullable Beamable beamable) {
        if(this.systemClipboard != null) {
            try {
                // setContents throws IllegalStateException while the clipboard is unavailable; the
                // save is then dropped. The null owner means no lost-ownership callback.
                this.systemClipboard.setContents(new AwtClipboard.BeamableTransferable(beamable), null);
            } catch (IllegalStateException e) {
            }

        }
    }

    @Nullable
    @Override
    public <E extends Beamable> E load(@NotNull Class<E> expectedClass) {
        return this.systemClipboard != null ? this.loadBeamable(expectedClass) : null;
    }

    @Nullable
    @Override
    public Text loadAsText() {
        if(this.systemClipboard == null) {
            return null;
        } else {
            // A stored Beamable that materializes as Text is preferred over the clipboard's plain
            // string form.
            Text storedText = this.loadBeamable(Text.class);
            return storedText != null ? storedText : this.loadTextFromClipboard();
        }
    }

    @Nullable
    private Text loadTextFromClipboard() {
        try {
            // The cast holds because stringFlavor's representation class is String.
            String text = (String)this.systemClipboard.getData(DataFlavor.stringFlavor);
            return this.textFromString(text);
        } catch (IllegalStateException | UnsupportedFlavorException | IOException e) {
            return null;
        }
    }

    @Nullable
    private Text textFromString(@Nullable String text) {
        // Both null and an empty string yield null rather than an empty Text.
        if(text != null && !text.isEmpty()) {
            StringBuilder builder = new StringBuilder();

            for(int i = 0; i < text.length(); ++i) {
                char character = text.charAt(i);
                // Each character is replaced one for one, so the result has the same length as the
                // input.
                builder.append(Text.isValid(character) ? character : '_');
            }

            return Text.of(builder.toString());
        } else {
            return null;
        }
    }

    @Nullable
    private <E extends Beamable> E loadBeamable(Class<E> expectedClass) {
        try {
            Object data = this.systemClipboard.getData(beamableFlavor);
            // Only a ByteArrayInputStream, as produced by BeamableTransferable, is read; any other
            // data type yields null.
            if(!(data instanceof ByteArrayInputStream)) {
                return null;
            } else {
                ByteArrayInputStream stream = (ByteArrayInputStream)data;
                byte[] bytes = stream.readAllBytes();
                return Scotty.materialize(bytes, expectedClass);
            }
        } catch (IllegalStateException | UnsupportedFlavorException | IOException e) {
            return null;
        }
    }

    private static DataFlavor createBeamableFlavor() {
        try {
            return new DataFlavor("calnolio/beamable");
        } catch (ClassNotFoundException e) {
            // This constructor throws ClassNotFoundException only when it must load a named class,
            // so this path is not expected with this MIME type.
            throw new IllegalStateException("no class parameter used for calnolio beamable flavor", e);
        }
    }

    /**
     * Carries the value and serializes it each time a consumer requests the custom flavor.
     */
    private static final class BeamableTransferable implements Transferable {
        @Nullable
        private final Beamable beamable;

        private BeamableTransferable(@Nullable Beamable beamable) {
            this.beamable = beamable;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{AwtClipboard.beamableFlavor, DataFlavor.stringFlavor};
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return AwtClipboard.beamableFlavor.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
        }

        @NotNull
        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if(AwtClipboard.beamableFlavor.equals(flavor)) {
                // A null value produces an empty byte array rather than a null stream.
                byte[] bytes = this.beamable != null ? Scotty.beam(TransporterSettings.Version.V9, TransporterSettings.Encoding.BINARY, this.beamable) : new byte[0];
                return new ByteArrayInputStream(bytes);
            } else if(DataFlavor.stringFlavor.equals(flavor)) {
                // A null value pastes as an empty string.
                return this.beamable != null ? this.beamable.toString() : "";
            } else {
                throw new UnsupportedFlavorException(flavor);
            }
        }
    }
}
