// Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the
// adapter calls, answering on the main Looper as the SDK does.
package com.google.ads.mediation.admob;

/**
 * The key under which a request carries its AdMob network extras.
 */
public class AdMobAdapter {
}
