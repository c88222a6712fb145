package com.sm.up.decode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The wire encoding of request and response bodies: Base64 of the UTF-8 text. The key argument
 * is reserved; every caller passes null.
 */
public class UpDecode {

    /**
     * The key is ignored. Example: "hi" encodes to "aGk=".
     */
    public static String encodeTextForString(String text, String key) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Text that is not in the encoding decodes to "".
     */
    public static String decodeTextForString(String text, String key) {
        try {
            // Malformed text or bad padding throws IllegalArgumentException, so it becomes "". A
            // null text is not caught here.
            return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
