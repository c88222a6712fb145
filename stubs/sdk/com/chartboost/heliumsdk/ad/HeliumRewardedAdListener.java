// Stand-in for the Helium SDK, which is not served here: only the members that the adapter
// calls, answering on the main Looper as the SDK does.
package com.chartboost.heliumsdk.ad;

import java.util.HashMap;

public interface HeliumRewardedAdListener {
    void didCache(String placementName, Error error);

    void didShow(String placementName, Error error);

    void didClose(String placementName, Error error);

    void didReceiveReward(String placementName, String reward);

    void didReceiveWinningBid(String placementName, HashMap<String, String> bidInfo);
}
