// Stand-in for the Helium SDK, which is not served here: only the members that the adapter
// calls, answering on the main Looper as the SDK does.
package com.chartboost.heliumsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Starts when given an app id and signature; keeps the privacy flags that the app sets, for the
 * run to read.
 */
public class HeliumSdk {

    public interface HeliumSdkListener {
        void didInitialize(Error error);
    }

    public static volatile boolean subjectToCoppa;
    public static volatile boolean subjectToGDPR;
    public static volatile boolean userHasGivenConsent;
    /**
     * The activity that ads show on, as the last onCreate gave it.
     */
    public static volatile Activity activity;

    public static void start(Context context, final String appId, final String appSignature, final HeliumSdkListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.didInitialize(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature)
                        ? new Error("app id and signature are required") : null);
            }
        });
    }

    public static void setSubjectToCoppa(boolean value) {
        subjectToCoppa = value;
    }

    public static void setSubjectToGDPR(boolean value) {
        subjectToGDPR = value;
    }

    public static void setUserHasGivenConsent(boolean value) {
        userHasGivenConsent = value;
    }

    /**
     * The lifecycle calls: onCreate keeps the activity; the others change nothing here.
     */
    public static void onCreate(Activity activity) {
        HeliumSdk.activity = activity;
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
