package com.up.ads.remoteconfig;

/**
 * The remote switches; the caller sets them.
 */
public class AdsRemoteConfig {

    private static final AdsRemoteConfig INSTANCE = new AdsRemoteConfig();

    /**
     * Volatile, so a switch set on one thread is seen on the others.
     */
    public volatile boolean newBiddingOpen;

    public static AdsRemoteConfig getInstance() {
        return INSTANCE;
    }
}
