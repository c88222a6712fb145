package com.up.ads.control;

import com.up.ads.UPAdsSdk;
import com.up.channel.Util;

/**
 * Whether a loaded ad of a network may be shown now: only in a started SDK on a connected device,
 * so that the network can count the impression and the reward.
 */
public class AdShowGate {

    public static boolean canShowAdmobNew() {
        // The && skips the network check before init, while the context is still null.
        return UPAdsSdk.isInited() && Util.isNetworkAvailable(UPAdsSdk.getContext());
    }

    public static boolean canShowMaio() {
        return UPAdsSdk.isInited() && Util.isNetworkAvailable(UPAdsSdk.getContext());
    }
}
