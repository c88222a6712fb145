package com.sm.up.decode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The wire encoding of request and response bodies: Base64 of the UTF-8 text. The key argument
 * is reserved; every caller passes null.
 */
public class UpDecode {

    public static String encodeTextForString(String text, String key) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Text that is not in the encoding decodes to "".
     */
    public static String decodeTextForString(String text, String key) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
