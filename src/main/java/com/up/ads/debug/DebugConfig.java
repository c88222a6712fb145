package com.up.ads.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.up.ads.UPAdsSdk;

public class DebugConfig {

    /**
     * Follows the app's debuggable flag.
     */
    public static boolean isDebug() {
        Context context = UPAdsSdk.getContext();
        // False before init, so debug logging stays off until the SDK has a context.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
