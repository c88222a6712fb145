package com.up.ads.tool;

import android.util.Log;

import com.up.ads.debug.DebugConfig;

/**
 * d, i and w log only in a debuggable app; the cpLog calls, meant for the integrating developer,
 * always log.
 */
public class LogHelper {
    private static final String TAG = "UPAds";

    public static void d(String message) {
        // Checked on every call, so nothing logs before the SDK has a context.
        if (DebugConfig.isDebug()) {
            Log.d(TAG, message);
        }
    }

    public static void i(String message) {
        if (DebugConfig.isDebug()) {
            Log.i(TAG, message);
        }
    }

    public static void w(String message) {
        if (DebugConfig.isDebug()) {
            Log.w(TAG, message);
        }
    }

    /**
     * Logs even in release builds, so the message must suit the integrating developer.
     */
    public static void cpLogE(String message) {
        Log.e(TAG, message);
    }

    public static void cpLogW(String message) {
        Log.w(TAG, message);
    }
}
