// Stand-in for the maio SDK, which is not served here: only the members that the adapter calls,
// answering on the main Looper as the SDK does.
package jp.maio.sdk.android;

public enum FailNotificationReason {
    /** The media id is unknown. */
    RESPONSE,
    /** The zone has no ad to show. */
    AD_STOCK_OUT
}
