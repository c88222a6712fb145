package com.up.ads;

import android.app.Application;
import android.content.Context;

import com.up.ads.common.AdsCore.EventTracker;
import com.up.ads.core.EncodingConstants.CharsetNames;
import com.up.ads.lifecycle.AdClickerHelper;

import java.util.UUID;

public class UPAdsSdk {

    private static volatile Context sContext;
    private static volatile boolean sInited;
    private static volatile boolean sChild;

    /**
     * Starts the SDK: keeps the application context and fills the ids that every request carries.
     */
    public static void init(Context context, String appId, String channel) {
        // Only the application context is kept, so no activity outlives its screen. The cast on
        // the next line relies on this being the Application.
        sContext = context.getApplicationContext();
        AdClickerHelper.watch((Application) sContext);
        // The params map rejects null, so a null appId or channel throws here and leaves the SDK
        // uninited.
        EventTracker.commonParams.put(CharsetNames.KEY_APP_ID, appId);
        EventTracker.commonParams.put(CharsetNames.KEY_CHANNEL, channel);
        EventTracker.commonParams.put(CharsetNames.KEY_PLATFORM, "android");
        EventTracker.commonParams.put(CharsetNames.KEY_SESSION_ID, UUID.randomUUID().toString());
        // Set last, so isInited turns true only after the common params are filled.
        sInited = true;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isInited() {
        return sInited;
    }

    public static boolean isChild() {
        return sChild;
    }

    /**
     * Child mode: ads are requested as child-directed.
     */
    public static void setChild(boolean child) {
        sChild = child;
    }
}
