package com.up.ads.tool;

import android.content.Context;

/**
 * The user's consent to the privacy terms, as the app recorded it.
 */
public class AccessPrivacyInfoManager {
    private static final String PREFS = "up_ads_privacy";
    private static final String KEY_ACCEPTED = "accepted";

    public static void setPrivacyInfoAccepted(Context context, boolean accepted) {
        // apply writes in the background, and a later read in this process already sees the new
        // value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ACCEPTED, accepted).apply();
    }

    public static boolean isPrivacyInfoAccepted(Context context) {
        // False until the app records consent, and again after the app's data is cleared.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ACCEPTED, false);
    }
}
