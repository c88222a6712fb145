/*
 * Wraps maio rewarded video. One SDK init serves every zone, and a single listener receives events
 * for all of them. The first adapter to load initializes maio, and its callback hears availability
 * and failures for any zone. Later adapters only record their zone, and report it loaded if maio
 * can already show it. Show events are routed through the static showing field, which show sets
 * and onClosedAd clears, so only the adapter whose zone matches an event forwards it to its
 * showListener.
 */
package com.up.ads.adapter.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.tool.LogHelper;
import com.up.ads.mediation.callback.AdLoadCallback;
import com.up.ads.adapter.common.AdPlatformType;
import com.up.ads.control.AdShowGate;

import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsListener;

public class MaioRewardVideoAdapter extends RewardAdapterBase
{
    private Activity activity;
    /**
     * The zone this adapter loads and shows. It is compared with each event's zone to route show
     * callbacks.
     */
    private String zoneId;
    /**
     * Static and set before init, so only the first adapter to load starts maio; later loads only
     * take up their zone.
     */
    public static boolean initialized = false;
    /**
     * The adapter whose ad is on screen: maio reports every zone to the first adapter's listener.
     */
    private static MaioRewardVideoAdapter showing;

    /**
     * Returns null for a non-Activity context, because the constructor casts it and maio init
     * takes that activity.
     */
    public static MaioRewardVideoAdapter create(Context context)
    {
        if (!(context instanceof Activity))
        {
            return null;
        }

        return new MaioRewardVideoAdapter(context);
    }

    private MaioRewardVideoAdapter(Context context)
    {
        activity = (Activity) context;
    }

    @Override
    public String getType()
    {
        return AdPlatformType.MAIO.getName();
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
        if (this.config == null)
        {
            return;
        }

        // A zone of "0" stops the load in the same way as an empty zone.
        if (TextUtils.isEmpty(this.config.zoneId) || this.config.zoneId.equals("0"))
        {
            LogHelper.w("MaioRewardVideoAdapter 广告位为空，请检查配置参数");
            return;
        }

        zoneId = this.config.zoneId;

        if (initialized)
        {
            // maio loads every zone itself; a zone that can already show is reported as loaded.
            if (MaioAds.canShow(zoneId) && callback != null)
            {
                super.onLoadSuccess();
                // The key joins networkName and zone with an underscore, so "net" and "z1" give
                // "net_z1". If the zone cannot show yet, nothing is reported here, and maio's
                // later availability event goes to the first adapter's callback.
                callback.onLoaded(this.config.networkName + "_" + zoneId);
            }
            return;
        }

        if (!initialized)
        {
            initialized = true;
            super.onLoadStart();
            // The listener captures this call's callback and this adapter's config, so load
            // results for every zone are reported through them.
            MaioAds.init(activity, this.config.mediaId, new MaioAdsListener()
            {
                @Override
                public void onInitialized()
                {

                }

                @Override
                public void onChangedCanShow(String zoneId, boolean newValue)
                {
                    // Only a change to true is reported. A zone becoming unavailable sends
                    // nothing.
                    if (newValue)
                    {
                        LogHelper.d("Video loaded callback from " + getType());
                        MaioRewardVideoAdapter.super.onLoadSuccess();
                        if (callback != null)
                        {
                            callback.onLoaded(MaioRewardVideoAdapter.this.config.networkName + "_" + zoneId);
                        }
                    }
                }

                @Override
                public void onOpenAd(String zoneId)
                {
                    LogHelper.d("Video opened callback from " + getType());
                    // An event is forwarded only when the showing adapter's zone equals the
                    // event's zone and that adapter has a showListener.
                    if (showing != null && !TextUtils.isEmpty(showing.zoneId)
                            && showing.zoneId.equals(zoneId)
                            && showing.showListener != null)
                    {
                        showing.showListener.onOpened();
                    }
                }

                @Override
                public void onStartedAd(String zoneId)
                {

                }

                @Override
                public void onFinishedAd(int playtime, boolean skipped, int duration, String zoneId)
                {
                    if (showing != null && !TextUtils.isEmpty(showing.zoneId)
                            && showing.zoneId.equals(zoneId)
                            && showing.showListener != null)
                    {
                        showing.showListener.onRewarded();
                    }
                }

                @Override
                public void onClosedAd(String zoneId)
                {
                    LogHelper.d("Video closed callback from " + getType());
                    if (showing != null && !TextUtils.isEmpty(showing.zoneId)
                            && showing.zoneId.equals(zoneId)
                            && showing.showListener != null)
                    {
                        showing.showListener.onClosed();
                    }
                    // Cleared on every close, even when the zone did not match, so events that
                    // arrive while no ad is shown go nowhere.
                    showing = null;
                }

                @Override
                public void onClickedAd(String zoneId)
                {
                    LogHelper.d("Video clicked callback from " + getType());
                    if (showing != null && !TextUtils.isEmpty(showing.zoneId)
                            && showing.zoneId.equals(zoneId)
                            && showing.showListener != null)
                    {
                        showing.showListener.onClicked();
                    }
                }

                @Override
                public void onFailed(FailNotificationReason failNotificationReason, String zoneId)
                {
                    LogHelper.d("Video failed callback from " + getType());
                    // Failures go to the first adapter's callback, keyed by the zone that failed.
                    if (callback != null)
                    {
                        callback.onFailed(MaioRewardVideoAdapter.this.config.networkName + "_" + zoneId,
                                "MaioRewardVideoAdapter failed with message: " + failNotificationReason);
                    }
                }
            });
        }
    }

    @Override
    public boolean isReady()
    {
        // Starts false, so an exception from canShow leaves the adapter not ready.
        boolean ready = false;

        try
        {
            // canShow is wrapped in try because zoneId stays null on any adapter that has not
            // loaded yet.
            if (MaioAds.canShow(zoneId) && AdShowGate.canShowMaio())
            {
                ready = true;
            }
        }
        catch (Throwable throwable)
        {

        }

        return ready;
    }

    @Override
    public void show()
    {
        if (isReady())
        {
            // Set before MaioAds.show so that the open event finds this adapter.
            showing = this;
            MaioAds.show(zoneId);
        }
    }
}
