package com.up.ads.adapter.common;

import android.text.TextUtils;

/**
 * One network's settings for one ad, handed to an adapter by the caller.
 */
public class AdConfig {
    public String networkName;
    public String appId;
    public String appSignature;
    public String adUnitId;
    public String placementName;
    public String mediaId;
    public String zoneId;
    public String abtInfo;

    /**
     * The network name and this ad's id, e.g. "maio_z1".
     */
    public String getAdKey() {
        // The first non-empty of adUnitId, placementName and zoneId. When all are empty, zoneId is
        // used as it is, so the key may end in "null".
        String id = !TextUtils.isEmpty(adUnitId) ? adUnitId : !TextUtils.isEmpty(placementName) ? placementName : zoneId;
        return networkName + "_" + id;
    }
}
