// Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the
// adapter calls, answering on the main Looper as the SDK does.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * The stand-in needs no set-up, so starting it does nothing.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
