package utils;

import java.util.Base64;

/**
 * Base64 without line breaks, as the OCR services take images.
 */
public final class Base64Utils {
    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
