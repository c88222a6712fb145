// Stand-in for the Helium SDK, which is not served here: only the members that the adapter
// calls, answering on the main Looper as the SDK does.
package com.chartboost.heliumsdk.ad;

import android.os.Handler;
import android.os.Looper;

import com.chartboost.heliumsdk.HeliumSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A load of a placement that the run gave a winning bid reports the bid, then caches; a failing
 * placement fails to cache. A show on a live activity opens, rewards and closes.
 */
public class HeliumRewardedAd {
    public static final String REWARD = "1";

    /**
     * The winning bid's price per placement, set by the run.
     */
    public static final Map<String, String> winningBids = new ConcurrentHashMap<>();
    public static final Set<String> failingPlacements = new CopyOnWriteArraySet<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementName;
    private final HeliumRewardedAdListener listener;
    private boolean cached;

    public HeliumRewardedAd(String placementName, HeliumRewardedAdListener listener) {
        this.placementName = placementName;
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (failingPlacements.contains(placementName)) {
                    listener.didCache(placementName, new Error("no fill for " + placementName));
                    return;
                }
                String price = winningBids.get(placementName);
                if (price != null) {
                    HashMap<String, String> bid = new HashMap<>();
                    bid.put("placement", placementName);
                    bid.put("price", price);
                    listener.didReceiveWinningBid(placementName, bid);
                }
                cached = true;
                listener.didCache(placementName, null);
            }
        });
    }

    public boolean readyToShow() {
        return cached;
    }

    public void show() {
        final boolean canShow = cached;
        cached = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!canShow) {
                    listener.didShow(placementName, new Error("no ad cached for " + placementName));
                    return;
                }
                if (HeliumSdk.activity == null || HeliumSdk.activity.isDestroyed()) {
                    listener.didShow(placementName, new Error("no live activity to show on"));
                    return;
                }
                listener.didShow(placementName, null);
                listener.didReceiveReward(placementName, REWARD);
                listener.didClose(placementName, null);
            }
        });
    }
}
