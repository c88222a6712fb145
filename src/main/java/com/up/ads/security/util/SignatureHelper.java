package com.up.ads.security.util;

import com.up.ads.common.AdsCore.EventTracker;
import com.up.ads.core.EncodingConstants.CharsetNames;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a request: the timestamp of this instance and the SHA-256 of the app id and that
 * timestamp, in hex. Read both from one instance.
 */
public class SignatureHelper {

    /**
     * Fixed at construction. Every getInstance call makes a new instance with a new timestamp.
     */
    private final String timestamp = String.valueOf(System.currentTimeMillis());

    public static SignatureHelper getInstance() {
        return new SignatureHelper();
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSignature() throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                (EventTracker.commonParams.get(CharsetNames.KEY_APP_ID) + timestamp).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Two lower-case hex digits per byte gives 64 characters for SHA-256.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
