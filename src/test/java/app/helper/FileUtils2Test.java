package app.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileUtils2Test {

    @Test
    public void namesWithEmojiOrControlCharsAreRejected() {
        assertFalse(FileUtils2.hasInvalidChars("Scan 2024-01 \u6587\u4EF6"));
        assertTrue(FileUtils2.hasInvalidChars("trip \uD83D\uDE00"));
        assertTrue(FileUtils2.hasInvalidChars("a\u0001b"));
    }
}
