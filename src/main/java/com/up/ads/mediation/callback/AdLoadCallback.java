package com.up.ads.mediation.callback;

public interface AdLoadCallback {
    void onLoaded(String adKey);

    void onFailed(String adKey, String message);

    /**
     * Reports a bid and its price for the given ad key.
     */
    void onBidReceived(String adKey, double price, String extra, String bidInfo);
}
