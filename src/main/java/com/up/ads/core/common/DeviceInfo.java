package com.up.ads.core.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.up.ads.core.EncodingConstants.CharsetNames;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Facts about the app and the device, read from the device.
 */
public class DeviceInfo {

    /**
     * The headers of every request: the SDK, the app and its version, the OS version and the
     * language.
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        // Example: "UPAds/1.0.0 (Android 14; pkg/2.3)".
        headers.put("User-Agent", "UPAds/" + CharsetNames.SDK_VERSION + " (Android " + getOsVersion(context) + "; "
                + context.getPackageName() + "/" + getAppVersion(context) + ")");
        headers.put("Accept-Language", getLanguage(context));
        return headers;
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // An unknown package gives "". A null versionName shows in the header as "null".
        return info == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package can't be found. The long holds both the major and the minor version
        // code.
        return info == null ? 0 : info.getLongVersionCode();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The context is unused. The release string comes from the build, e.g. "14".
     */
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public static String getCountry(Context context) {
        return locale(context).getCountry();
    }

    private static Locale locale(Context context) {
        // The first locale of the current configuration, so it follows the user's language
        // setting.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String getTimeZone() {
        // The default zone ID, e.g. "Europe/Berlin".
        return TimeZone.getDefault().getID();
    }

    /**
     * "none" when offline, else "wifi" or "mobile".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Any connected type other than Wi-Fi, e.g. ethernet, reports "mobile".
        return info == null || !info.isConnected() ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
