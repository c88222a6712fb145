package com.up.ads.core;

public class EncodingConstants {

    /**
     * Names of the common request params, the separators of the addresses and the charset.
     */
    public static class CharsetNames {
        public static final String KEY_APP_ID = "app_id";
        public static final String KEY_CHANNEL = "channel";
        public static final String KEY_SESSION_ID = "session_id";
        public static final String KEY_PLATFORM = "platform";
        public static final String KEY_PROFILE_ID = "profile_id";
        public static final String PATH_SEPARATOR = "/";
        public static final String VALUE_SEPARATOR = "_";
        /**
         * Sent in the User-Agent header as "UPAds/1.0.0".
         */
        public static final String SDK_VERSION = "1.0.0";
        /**
         * The same charset as the StandardCharsets.UTF_8 the encoders use.
         */
        public static final String URL_CHARSET = "UTF-8";
    }
}
