// Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the
// adapter calls, answering on the main Looper as the SDK does.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Loads at once unless the run lists its ad unit as failing; a shown ad opens at once, and after
 * PLAY_MS rewards the user and closes.
 */
public class RewardedAd {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int ERROR_CODE_AD_REUSED = 1;
    public static final long PLAY_MS = 15000;

    /**
     * Ad units that get no fill, set by the run.
     */
    public static final Set<String> failingAdUnits = new CopyOnWriteArraySet<>();
    /**
     * Ad units whose load throws, set by the run.
     */
    public static final Set<String> throwingAdUnits = new CopyOnWriteArraySet<>();
    /**
     * The last request made, for the run to read.
     */
    public static volatile AdRequest lastRequest;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private boolean loaded;
    private boolean shown;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        if (throwingAdUnits.contains(adUnitId)) {
            throw new IllegalStateException("load threw");
        }
        lastRequest = request;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (failingAdUnits.contains(adUnitId)) {
                    callback.onRewardedAdFailedToLoad(ERROR_CODE_NO_FILL);
                } else {
                    loaded = true;
                    callback.onRewardedAdLoaded();
                }
            }
        });
    }

    /**
     * The activity is ignored in this stub, whereas the real SDK shows the ad over it.
     */
    public void show(Activity activity, final RewardedAdCallback callback) {
        final boolean canShow = loaded && !shown;
        shown = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!canShow) {
                    callback.onRewardedAdFailedToShow(ERROR_CODE_AD_REUSED);
                    return;
                }
                callback.onRewardedAdOpened();
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This reward has no type or amount, unlike the real RewardItem.
                        callback.onUserEarnedReward(new RewardItem() {
                        });
                        callback.onRewardedAdClosed();
                    }
                }, PLAY_MS);
            }
        });
    }
}
