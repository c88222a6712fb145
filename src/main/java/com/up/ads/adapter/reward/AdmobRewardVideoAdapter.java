/*
 * Loads and shows one AdMob rewarded ad per adapter instance for an Activity, and reports load,
 * show, reward and click events back to the mediation layer. load builds the request with privacy
 * and child-directed settings, then posts SDK setup and the load to AdsCore.TaskScheduler.
 * loadCallback turns the load result into listener calls and sets the loaded and loading flags.
 * show plays only when isReady holds, and rewardedAdCallback forwards open, close, reward and show
 * failure to showListener. Opening starts click tracking, which is stopped 1.5 seconds after the
 * ad closes.
 */
package com.up.ads.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.up.ads.UPAdsSdk;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.LogHelper;
import com.up.ads.mediation.callback.AdLoadCallback;
import com.up.ads.adapter.common.AdPlatformType;
import com.up.ads.control.AdShowGate;
import com.up.ads.lifecycle.AdClickerHelper;
import com.up.ads.strings.AbtKeys;
import com.up.ads.common.AdsCore;
import com.up.ads.core.EncodingConstants;

import java.net.URLEncoder;
import java.util.HashMap;

public class AdmobRewardVideoAdapter extends RewardAdapterBase
{
    private Activity activity;
    private RewardedAd rewardedAd;
    private AdLoadCallback listener;
    /**
     * Only onRewardedAdLoaded sets this. A new load, a failed load, open and close all clear it,
     * so one loaded ad counts as ready for a single show.
     */
    private boolean loaded = false;
    private boolean loading = false;

    private AdmobRewardVideoAdapter(Context context)
    {
        activity = (Activity) context;
    }

    /**
     * Returns null for any Context that is not an Activity, because the constructor casts it and
     * the SDK calls and show use it as an Activity.
     */
    public static AdmobRewardVideoAdapter create(Context context)
    {
        if (!(context instanceof Activity))
        {
            return null;
        }

        return new AdmobRewardVideoAdapter(context);
    }

    @Override
    public String getType()
    {
        return AdPlatformType.ADMOB_NEW.getName();
    }

    @Override
    public void destroy()
    {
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
        // Without a config, load does nothing and no callback is called.
        if (this.config == null)
        {
            return;
        }

        if (TextUtils.isEmpty(this.config.adUnitId))
        {
            LogHelper.w("AdmobNewRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        // The callback is stored before the loading check. A call that arrives during a load still
        // replaces the listener that will receive that load's result.
        listener = callback;
        // Only one load runs at a time; later calls return here until the load ends and clears the
        // flag.
        if (loading)
        {
            return;
        }

        final Bundle extras = new Bundle();
        extras.putBoolean("_noRefresh", true);
        // Until privacy info is accepted, the npa extra asks AdMob for non-personalized ads.
        if (!AccessPrivacyInfoManager.isPrivacyInfoAccepted(activity))
        {
            extras.putString("npa", "1");
        }

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // Child mode adds a G content-rating ceiling and also sets the child-directed tag.
        if (UPAdsSdk.isChild())
        {
            extras.putString("max_ad_content_rating", "G");
            // 设置儿童保护
            requestBuilder.tagForChildDirectedTreatment(true);
        }

        // The extras must be attached before build. The built request is final so the posted task
        // can use it.
        requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        final AdRequest finalRequest = requestBuilder.build();
        // Both flags are set on the calling thread before posting. A second load made before the
        // task runs is therefore already turned away.
        this.loaded = false;
        this.loading = true;

        AdsCore.TaskScheduler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // MobileAds.initialize runs only when an appId is configured. Otherwise the ad
                    // is created without it.
                    if (!TextUtils.isEmpty(AdmobRewardVideoAdapter.this.config.appId))
                    {
                        MobileAds.initialize(activity, AdmobRewardVideoAdapter.this.config.appId);
                    }

                    // Each load replaces the previous RewardedAd, so isReady and show only ever
                    // use the latest request.
                    AdmobRewardVideoAdapter.this.rewardedAd = new RewardedAd(activity, AdmobRewardVideoAdapter.this.config.adUnitId);
                    AdmobRewardVideoAdapter.super.onLoadStart();
                    AdmobRewardVideoAdapter.this.rewardedAd.loadAd(finalRequest, AdmobRewardVideoAdapter.this.loadCallback);
                }
                catch (Throwable throwable)
                {
                    // Cleared here too, so a later load call can try again.
                    loading = false;
                    if (listener != null)
                    {
                        listener.onFailed(AdmobRewardVideoAdapter.this.config.getAdKey(), "AdmobNewRewardVideoAdapter failed with throwable: " + throwable.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady()
    {
        // Ready needs the ad object, a finished load that has not yet opened, and AdShowGate's
        // permission. The gate can veto even a loaded ad.
        return rewardedAd != null && loaded && AdShowGate.canShowAdmobNew();
    }

    @Override
    public void show()
    {
        try
        {
            // When the ad is not ready, show returns silently and calls no showListener method.
            if (isReady())
            {
                this.rewardedAd.show(activity, this.rewardedAdCallback);
            }
        }
        catch (Throwable throwable)
        {
            // Only exceptions thrown while starting the show reach onShowFailed here. Failures the
            // SDK reports come through onRewardedAdFailedToShow.
            if (showListener != null)
            {
                showListener.onShowFailed("Admob_new Video show failed with throwable: " + throwable.getMessage());
            }
        }
    }

    /**
     * Each outcome clears loading, so the next load call can start a request.
     */
    RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback()
    {
        @Override
        public void onRewardedAdLoaded()
        {
            LogHelper.d("Video loaded callback from " + getType());
            loading = false;
            loaded = true;
            // The base-class success bookkeeping runs before the listener learns of the ad.
            AdmobRewardVideoAdapter.super.onLoadSuccess();
            if (listener != null)
            {
                listener.onLoaded(AdmobRewardVideoAdapter.this.config.getAdKey());
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(int code)
        {
            LogHelper.d("Video failed callback from " + getType());
            loading = false;
            loaded = false;
            if (listener != null)
            {
                // The failure message carries the SDK's numeric error code.
                listener.onFailed(AdmobRewardVideoAdapter.this.config.getAdKey(), "AdmobNewRewardVideoAdapter failed with code: " + code);
            }
        }
    };

    RewardedAdCallback rewardedAdCallback = new RewardedAdCallback()
    {
        @Override
        public void onRewardedAdOpened()
        {
            LogHelper.d("Video opened callback from " + getType());
            // Tracking starts at open, so its start time is the open time used for the
            // open-to-click figure.
            startClickTracking();
            // Cleared on open, so the ad cannot be shown again while it plays or after it ends.
            loaded = false;
            if (showListener != null)
            {
                showListener.onOpened();
            }
        }

        @Override
        public void onRewardedAdClosed()
        {
            LogHelper.d("Video closed callback from " + getType());
            loaded = false;
            if (showListener != null)
            {
                showListener.onClosed();
            }

            // Tracking is stopped on the scheduler 1500 ms after close, not at once, so clicks
            // reported within that window are still forwarded.
            AdsCore.TaskScheduler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    AdClickerHelper.stopTracking();
                }
            }, 1500);
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem)
        {
            LogHelper.d("Video rewarded callback from " + getType());
            if (showListener != null)
            {
                showListener.onRewarded();
            }
        }

        @Override
        public void onRewardedAdFailedToShow(int code)
        {
            LogHelper.w("Video open fail callback from " + getType());
            if (showListener != null)
            {
                showListener.onShowFailed("Admob_new Video callback with " + code);
            }
        }
    };

    // Watches for clicks on the opened ad and reports them, with the time from opening to click
    private void startClickTracking()
    {
        // firstTouchTime minus this start gives __open_to_click. For example, a start of 10000 and
        // a firstTouchTime of 12500 report "2500".
        final long start = System.currentTimeMillis();

        AdClickerHelper.startTracking(new AdClickerHelper.OnClickListener()
        {
            @Override
            public void onClick(long firstTouchTime)
            {
                LogHelper.d("Video clicked by AdClickerHelper " + getType());
                if (showListener != null)
                {
                    // onClicked is sent before the event is built, so a failure while encoding or
                    // sending cannot stop it.
                    showListener.onClicked();
                }

                // Errors from encoding or sending the event are swallowed, so the click handler
                // never throws back into AdClickerHelper.
                try
                {
                    final HashMap<String, String> eventProps = new HashMap<>();

                    // The abt info is added only when a config exists, URL-encoded with the
                    // charset from EncodingConstants.
                    if (AdmobRewardVideoAdapter.this.config != null)
                    {
                        eventProps.put(AbtKeys.KEY_ABT_INFO, URLEncoder.encode(AdmobRewardVideoAdapter.this.config.abtInfo, EncodingConstants.CharsetNames.URL_CHARSET));
                    }
                    eventProps.put(AbtKeys.KEY_TRACKING_INFO, getTrackingInfo());
                    eventProps.put("__open_to_click", firstTouchTime - start + "");
                    AdsCore.EventTracker.builder()
                            .name("_NEW_RDA_N_CLICK")
                            .properties(eventProps)
                            .send();
                }
                catch (Throwable e)
                {

                }
            }
        });
    }
}
