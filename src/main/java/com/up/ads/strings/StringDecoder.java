package com.up.ads.strings;

/**
 * Stand-in: decodes nothing. The Strings* classes hide the project's own strings behind this call,
 * and by the owner's rule they stay hidden; no code of this project reads them.
 */
class StringDecoder {

    /**
     * Returns null for any data and any key.
     */
    static String decode(int[] data, int key) {
        return null;
    }
}
