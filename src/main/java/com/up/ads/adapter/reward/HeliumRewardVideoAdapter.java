/*
 * Adapts Helium rewarded video to the mediation layer through one shared instance, which
 * getInstance creates only while remote config has newBiddingOpen. The first load starts the
 * Helium SDK and sets COPPA and GDPR flags in its initialization callback, then calls
 * loadRewardedAd. After that, a load either reports an ad that is already ready as cached or goes
 * straight to loadRewardedAd. heliumListener turns cache, show, close, reward and winning-bid
 * events into calls on the stored load listener and on showListener. The static initialized flag
 * decides which of these paths load takes.
 */
package com.up.ads.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.ad.HeliumRewardedAd;
import com.chartboost.heliumsdk.ad.HeliumRewardedAdListener;
import com.up.ads.UPAdsSdk;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.tool.utils.StringUtils;
import com.up.ads.mediation.callback.AdLoadCallback;
import com.up.ads.adapter.common.AdPlatformType;
import com.up.ads.remoteconfig.AdsRemoteConfig;

import java.util.HashMap;

/**
 * Rewarded-video adapter for the Helium SDK; a single shared instance that uses the Activity
 * passed in last.
 */
public class HeliumRewardVideoAdapter extends RewardAdapterBase
{
    private Activity activity;
    /**
     * The shared instance, built lazily in getInstance with double-checked locking on the class.
     */
    private static HeliumRewardVideoAdapter instance;
    private HeliumRewardedAd rewardedAd;
    /**
     * Listener from the latest load call. Every later Helium callback reports to it, not to the
     * callback that was current when the request began.
     */
    private AdLoadCallback listener;

    /**
     * Set true only after Helium reports a successful initialization. An init error resets it to
     * false, so the next load calls start again.
     */
    public static boolean initialized = false;

    private HeliumRewardVideoAdapter(Context context)
    {
        activity = (Activity) context;
    }

    public static HeliumRewardVideoAdapter getInstance(Context context)
    {
        // Returns null while remote config has new bidding turned off, before the Activity check
        // is made.
        if(!AdsRemoteConfig.getInstance().newBiddingOpen)
        {
            return null;
        }

        if (!(context instanceof Activity))
        {
            return null;
        }

        // Later calls return the existing instance, which then uses the Activity they give.
        if (instance == null)
        {
            synchronized (HeliumRewardVideoAdapter.class)
            {
                if (instance == null)
                {
                    instance = new HeliumRewardVideoAdapter(context);
                }
            }
        }
        instance.activity = (Activity) context;

        return instance;
    }

    @Override
    public String getType()
    {
        return AdPlatformType.CHARTBOOST_N.getName();
    }

    @Override
    public void recycleForPreload()
    {
    }

    @Override
	public void restoreForPreload()
    {
    }

    @Override
    public void load(final AdLoadCallback callback)
    {
        // load checks the switch again because an instance made earlier can still be called after
        // the switch turns off.
        if(!AdsRemoteConfig.getInstance().newBiddingOpen)
        {
            LogHelper.cpLogW("HeliumRewardVideoAdapter not new_bidding_open, skip load");
            return;
        }

        if (this.config == null)
        {
            return;
        }

        // appId and appSignature are needed to start the SDK, and placementName to build the ad.
        // If any of them is missing, load returns without calling the callback.
        if (TextUtils.isEmpty(this.config.appId) || TextUtils.isEmpty(this.config.appSignature) || TextUtils.isEmpty(this.config.placementName))
        {
            LogHelper.w("HeliumRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        listener = callback;
        // Once initialized, an ad that is already ready is reported through onLoadCached and
        // onLoaded without a new request.
        if (initialized && isReady())
        {
            super.onLoadCached();
            if (callback != null)
            {
                callback.onLoaded(this.config.getAdKey());
            }
        }
        else if (!initialized)
        {
            // start runs only while initialization has not succeeded. The callbacks read the
            // listener field when the result arrives, so the latest load callback gets it.
            HeliumSdk.start(activity, this.config.appId, this.config.appSignature,
                    new HeliumSdk.HeliumSdkListener()
                    {
                        @Override
                        public void didInitialize(Error error)
                        {
                            if (error != null)
                            {
                                LogHelper.d("Video init failed callback from " + getType());
                                if (listener != null)
                                {
                                    listener.onFailed(HeliumRewardVideoAdapter.this.config.getAdKey(), "HeliumRewardVideoAdapter init failed, throwable: " + error.getMessage());
                                }

                                // Left false, so the next load tries start again.
                                initialized = false;
                            }
                            else
                            {
                                LogHelper.d("Video inited callback from " + getType() + " didInitialize");

                                // COPPA follows child mode.
                                if(UPAdsSdk.isChild())
                                {
                                    HeliumSdk.setSubjectToCoppa(true);
                                }
                                else
                                {
                                    HeliumSdk.setSubjectToCoppa(false);
                                }

                                // The user stays subject to GDPR; the consent flag follows the
                                // privacy-accept state.
                                if(AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity))
                                {
                                    HeliumSdk.setSubjectToGDPR(true);
                                    HeliumSdk.setUserHasGivenConsent(true);
                                }
                                else
                                {
                                    HeliumSdk.setSubjectToGDPR(true);
                                    HeliumSdk.setUserHasGivenConsent(false);
                                }
                                // Set before loading, so any load call made after this point goes
                                // directly to loadRewardedAd.
                                initialized = true;

                                loadRewardedAd();
                            }
                        }
                    });
        }
        else
        {
            loadRewardedAd();
        }
    }

    /**
     * Each call builds a new HeliumRewardedAd for the configured placement, replacing any earlier
     * one, and results come back through heliumListener.
     */
    private void loadRewardedAd()
    {
        super.onLoadStart();
        // The lifecycle calls use the current activity field, which getInstance may have replaced
        // since the SDK was started. They are repeated before each load and each show.
        HeliumSdk.onCreate(activity);
        HeliumSdk.onStart(activity);
        HeliumSdk.onResume(activity);

        rewardedAd = new HeliumRewardedAd(this.config.placementName, heliumListener);
        rewardedAd.load();
    }

    @Override
    public void destroy()
    {

    }

    @Override
    public boolean isReady()
    {
        // Readiness comes from Helium alone, with no AdShowGate check and no local loaded flag.
        return rewardedAd != null && rewardedAd.readyToShow();
    }

    @Override
    public void show()
    {
        // When the ad is not ready, show does nothing and calls no showListener method.
        if (isReady())
        {
            HeliumSdk.onCreate(activity);
            HeliumSdk.onStart(activity);
            HeliumSdk.onResume(activity);

            rewardedAd.show();
        }
    }

    HeliumRewardedAdListener heliumListener = new HeliumRewardedAdListener()
    {
        @Override
        public void didCache(String placementName, Error error)
        {
            // didCache carries the load result. An error becomes onFailed and anything else
            // becomes onLoaded, both with the current config's ad key.
            if (error != null)
            {
                LogHelper.d("Video load failed callback from " + getType());
                if (listener != null)
                {
                    listener.onFailed(HeliumRewardVideoAdapter.this.config.getAdKey(), "HeliumRewardVideoAdapter failed with message: " + error.getMessage());
                }
            }
            else
            {
                LogHelper.d("Video loaded callback from " + getType());
                if (listener != null)
                {
                    listener.onLoaded(HeliumRewardVideoAdapter.this.config.getAdKey());
                }
            }
        }

        @Override
        public void didShow(String placementName, Error error)
        {
            // A didShow with no error is treated as the ad opening.
            if (error != null)
            {
                LogHelper.w("HeliumRewardVideoAdapter failed to show with message: " + error.getMessage());
                if (showListener != null)
                {
                    showListener.onShowFailed("Helium Video callback with " + error.getMessage());
                }
            }
            else
            {
                LogHelper.d("Video opened callback from " + getType());
                if (showListener != null)
                {
                    showListener.onOpened();
                }
            }
        }

        @Override
        public void didClose(String placementName, Error error)
        {
            LogHelper.d("Video closed callback from " + getType());
            // An error on close is only logged, and onClosed is still sent.
            if (error != null)
            {
                LogHelper.d("Video closed callback from " + getType() + " with error: " + error.getMessage());
            }

            if (showListener != null)
            {
                showListener.onClosed();
            }
        }

        @Override
        public void didReceiveReward(String placementName, String reward)
        {
            LogHelper.d("Video rewarded callback from " + getType());
            if (showListener != null)
            {
                showListener.onRewarded();
            }
        }

        @Override
        public void didReceiveWinningBid(String placementName, HashMap<String, String> bidInfo)
        {
            LogHelper.i("HeliumRewardVideoAdapter didReceiveWinningBid of " + placementName);
            // Each bid entry is logged, then the whole map is converted to JSON for the listener.
            for (String key : bidInfo.keySet())
            {
                LogHelper.i("key is " + key + " and value is " + bidInfo.get(key));
            }

            String jsonInfo = StringUtils.convertMapToJson(bidInfo);
            // The price stays -1 when the price entry is missing or not a number. A value of
            // "0.85" gives 0.85, while null or "abc" throws inside the try and leaves -1.
            double price = -1;

            try
            {
                price = Double.parseDouble(bidInfo.get("price"));
            }
            catch (Throwable throwable)
            {

            }

            if (listener != null)
            {
                listener.onBidReceived(HeliumRewardVideoAdapter.this.config.getAdKey(),
                        price, "", jsonInfo);
            }
        }
    };
}
