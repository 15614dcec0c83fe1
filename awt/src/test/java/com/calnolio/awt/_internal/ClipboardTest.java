/*
 * Tests the cinema clipboard and the serialization beneath it. Text saved through the clipboard
 * loads back as itself but not as another class. A plain string placed by another program does not
 * load as Text, but loadAsText turns it into valid Text. The file also checks that Text rejects
 * control characters, and that Scotty.materialize returns null for bytes of another class, changed
 * bytes or no bytes.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.scotty.Scotty;
import com.calnolio.base.scotty.TransporterSettings;
import com.calnolio.base.string.Name;
import com.calnolio.base.string.Text;
import com.calnolio.document.attribute.RichText;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ClipboardTest {

    @Test
    void savedTextIsLoadedBackAndOtherProgramsTextIsMadeValid() {
        var clipboard = Edt.call(() -> AwtCinema.current().clipboard());
        Edt.run(() -> clipboard.save(Text.of("saved")));
        assertEquals(Text.of("saved"), Edt.call(() -> clipboard.load(Text.class)));
        assertEquals(Text.of("saved"), Edt.call(clipboard::loadAsText));
        // Asking for a different beamable class gives null rather than an exception.
        assertNull(Edt.call(() -> clipboard.load(RichTextBeam.class)));

        // A StringSelection placed directly on the system clipboard stands for text from outside
        // the cinema. It holds a tab and a newline.
        Edt.run(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("a\tb\nc"), null));
        assertNull(Edt.call(() -> clipboard.load(Text.class)));
        // "a\tb\nc" comes back as "a_b_c": each control character is replaced by an underscore, so
        // the result passes Text's check.
        assertEquals(Text.of("a_b_c"), Edt.call(clipboard::loadAsText));
    }

    @Test
    void textRefusesControlCharacters() {
        assertThrows(IllegalArgumentException.class, () -> Text.of("a\tb"));
    }

    @Test
    void scottyRefusesBytesOfAnotherClassOrHeaderOrNone() {
        var bytes = Scotty.beam(TransporterSettings.Version.V9, TransporterSettings.Encoding.BINARY, Text.of("x"));
        assertEquals(Text.of("x"), Scotty.materialize(bytes, Text.class));
        assertNull(Scotty.materialize(bytes, RichTextBeam.class));
        // Flipping one bit of byte 10 makes the same bytes unreadable as Text.
        bytes[10] ^= 1;
        assertNull(Scotty.materialize(bytes, Text.class));
        assertNull(Scotty.materialize(new byte[0], Text.class));
    }

    /**
     * A beamable of another class than Text.
     */
    static final class RichTextBeam implements com.calnolio.base.scotty.Beamable {
        final String name = Name.of(RichText.EMPTY.toString()).value;
    }
}
