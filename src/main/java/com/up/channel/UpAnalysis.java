package com.up.channel;

import android.content.Context;
import android.provider.Settings;

/**
 * Ids of this user and app: the user id is handed in by the app, the others come from the device.
 */
public class UpAnalysis {

    /**
     * Volatile so an id set on one thread is seen by calls made on others.
     */
    private static volatile String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * Null until setUserId is called; the context is not used.
     */
    public static String getUserId(Context context) {
        return userId;
    }

    public static String getProductId(Context context) {
        return context.getPackageName();
    }

    public static String getOpenId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
