package com.up.ads.debug;

import android.util.Log;

/**
 * Always logs under the tag UPAds, unlike LogHelper's d, i and w.
 */
public class Logger {
    private static final String TAG = "UPAds";

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
