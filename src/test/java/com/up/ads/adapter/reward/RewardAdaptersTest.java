package com.up.ads.adapter.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.ad.HeliumRewardedAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.up.ads.BackendTest;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdConfig;
import com.up.ads.backend.BackendStandIn.Request;
import com.up.ads.mediation.callback.AdLoadCallback;
import com.up.ads.mediation.callback.AdShowListener;
import com.up.ads.remoteconfig.AdsRemoteConfig;
import com.up.ads.tool.AccessPrivacyInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.maio.sdk.android.MaioAds;

public class RewardAdaptersTest extends BackendTest {

    /** Records every callback of an adapter, in order. */
    static class Record implements AdLoadCallback, AdShowListener {
        /**
         * Copy-on-write, so callbacks from other threads can be added while the test reads the
         * list.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        public void onLoaded(String adKey) { events.add("loaded " + adKey); }
        public void onFailed(String adKey, String message) { events.add("failed " + adKey + " " + message); }
        public void onBidReceived(String adKey, double price, String extra, String bidInfo) { events.add("bid " + adKey + " " + price); }
        public void onOpened() { events.add("opened"); }
        public void onClosed() { events.add("closed"); }
        public void onRewarded() { events.add("rewarded"); }
        public void onClicked() { events.add("clicked"); }
        public void onShowFailed(String message) { events.add("show failed " + message); }
    }

    private Activity activity;
    private final Record record = new Record();

    @Before
    public void resetNetworks() throws Exception {
        // A set-up activity gives the adapters a window to show on and to touch.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.setChild(false);
        AdsRemoteConfig.getInstance().newBiddingOpen = true;
        RewardedAd.failingAdUnits.clear();
        HeliumRewardedAd.winningBids.clear();
        HeliumRewardedAd.failingPlacements.clear();
        // Helium's adapter is a singleton and both networks keep static init flags, so each test
        // starts uninitialized.
        HeliumRewardVideoAdapter.initialized = false;
        Field instance = HeliumRewardVideoAdapter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MaioRewardVideoAdapter.initialized = false;
        MaioAds.zones.clear();
    }

    private <T extends RewardAdapterBase> T prepare(T adapter, String network, String id) {
        AdConfig config = new AdConfig();
        config.networkName = network;
        config.appId = network + "-app";
        config.appSignature = "signature";
        // AdMob takes the id as adUnitId, Helium as placementName and Maio as zoneId; each adapter
        // reports it after the network name.
        config.adUnitId = network.equals("admob") ? id : null;
        config.placementName = id;
        config.zoneId = id;
        config.mediaId = "media1";
        config.abtInfo = "group=b";
        adapter.setConfig(config);
        adapter.setShowListener(record);
        return adapter;
    }

    private void touch() {
        // A tap on the decor view, which the adapter counts as a click while its ad shows.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void admobLoadsShowsRewardsAndReportsOneClickUntilAfterTheClose() throws Exception {
        AdmobRewardVideoAdapter adapter = prepare(AdmobRewardVideoAdapter.create(activity), "admob", "unit1");
        adapter.load(record);
        advance(0);
        assertTrue(adapter.isReady());

        adapter.show();
        // Twenty ms in, the ad is open; two taps report a single click.
        advance(20);
        touch();
        touch();
        // Playing to the end rewards and closes the ad, after which the adapter is no longer
        // ready.
        advance(RewardedAd.PLAY_MS);
        assertFalse(adapter.isReady());
        adapter.load(record);
        advance(0);
        adapter.show();
        // A tap 1.5 s after the close reports no click.
        advance(RewardedAd.PLAY_MS + 1500);
        touch();
        assertEquals(Arrays.asList("loaded admob_unit1", "opened", "clicked", "rewarded", "closed",
                "loaded admob_unit1", "opened", "rewarded", "closed"), record.events);

        await(() -> backend.requestsTo("/stat").size() == 1);
        Request click = backend.requestsTo("/stat").get(0);
        assertEquals("_NEW_RDA_N_CLICK", click.form.get("__event"));
        // abt_info is encoded once more than the form, so after the form is decoded it still reads
        // group%3Db.
        assertEquals("group%3Db", click.form.get("abt_info"));
        assertTrue(click.form.get("tracking_info").contains("\"state\":\"loaded\""));
        assertTrue(Long.parseLong(click.form.get("__open_to_click")) >= 0);
    }

    @Test
    public void admobRequestFollowsPrivacyAndChildMode() {
        UPAdsSdk.setChild(true);
        prepare(AdmobRewardVideoAdapter.create(activity), "admob", "unit1").load(record);
        advance(0);
        // In child mode the request asks for non-personalized ads, a G rating and child-directed
        // handling.
        Bundle extras = RewardedAd.lastRequest.networkExtras.get(AdMobAdapter.class);
        assertEquals("1", extras.getString("npa"));
        assertEquals("G", extras.getString("max_ad_content_rating"));
        assertTrue(RewardedAd.lastRequest.childDirected);

        UPAdsSdk.setChild(false);
        AccessPrivacyInfoManager.setPrivacyInfoAccepted(activity, true);
        prepare(AdmobRewardVideoAdapter.create(activity), "admob", "unit1").load(record);
        advance(0);
        extras = RewardedAd.lastRequest.networkExtras.get(AdMobAdapter.class);
        // Without child mode and with privacy accepted, none of these is set.
        assertNull(extras.getString("npa"));
        assertNull(extras.getString("max_ad_content_rating"));
        assertFalse(RewardedAd.lastRequest.childDirected);
    }

    @Test
    public void admobReportsAFailedLoad() {
        RewardedAd.failingAdUnits.add("bad");
        AdmobRewardVideoAdapter adapter = prepare(AdmobRewardVideoAdapter.create(activity), "admob", "bad");
        adapter.load(record);
        advance(0);
        assertEquals(Arrays.asList("failed admob_bad AdmobNewRewardVideoAdapter failed with code: 3"), record.events);
        assertFalse(adapter.isReady());
    }

    @Test
    public void admobLoadsAgainAfterALoadThatThrew() {
        RewardedAd.throwingAdUnits.add("unit1");
        AdmobRewardVideoAdapter adapter = prepare(AdmobRewardVideoAdapter.create(activity), "admob", "unit1");
        adapter.load(record);
        advance(0);
        // A load that threw does not stop the next load from succeeding.
        RewardedAd.throwingAdUnits.clear();
        adapter.load(record);
        advance(0);
        assertEquals("failed admob_unit1 AdmobNewRewardVideoAdapter failed with throwable: load threw", record.events.get(0));
        assertTrue(adapter.isReady());
    }

    @Test
    public void heliumStartsLoadsWithItsBidAndShows() {
        HeliumRewardedAd.winningBids.put("hp", "1.25");
        HeliumRewardVideoAdapter adapter = prepare(HeliumRewardVideoAdapter.getInstance(activity), "helium", "hp");
        adapter.load(record);
        advance(0);
        assertTrue(adapter.isReady());
        adapter.show();
        advance(0);
        // The winning bid is reported through onBidReceived before loaded.
        assertEquals(Arrays.asList("bid helium_hp 1.25", "loaded helium_hp", "opened", "rewarded", "closed"), record.events);
    }

    @Test
    public void heliumIsOffWithoutNewBidding() {
        AdsRemoteConfig.getInstance().newBiddingOpen = false;
        // Without new bidding the adapter is not created at all.
        assertNull(HeliumRewardVideoAdapter.getInstance(activity));
    }

    @Test
    public void heliumStartSetsCoppaFromChildModeAndConsentFromPrivacy() {
        UPAdsSdk.setChild(true);
        AccessPrivacyInfoManager.setPrivacyInfoAccepted(activity, true);
        prepare(HeliumRewardVideoAdapter.getInstance(activity), "helium", "hp").load(record);
        advance(0);
        // subjectToGDPR is set in both cases; only COPPA follows child mode, and consent follows
        // privacy.
        assertTrue(HeliumSdk.subjectToCoppa);
        assertTrue(HeliumSdk.subjectToGDPR);
        assertTrue(HeliumSdk.userHasGivenConsent);

        // Cleared so that the next load starts Helium again with the changed settings.
        HeliumRewardVideoAdapter.initialized = false;
        UPAdsSdk.setChild(false);
        AccessPrivacyInfoManager.setPrivacyInfoAccepted(activity, false);
        HeliumRewardVideoAdapter.getInstance(activity).load(record);
        advance(0);
        assertFalse(HeliumSdk.subjectToCoppa);
        assertTrue(HeliumSdk.subjectToGDPR);
        assertFalse(HeliumSdk.userHasGivenConsent);
    }

    @Test
    public void heliumShowsOnTheActivityOfTheLatestCaller() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // The singleton is first made for an activity that is then destroyed; the ad must still
        // show on the later caller's activity.
        HeliumRewardVideoAdapter.getInstance(first.get());
        first.destroy();
        HeliumRewardVideoAdapter adapter = prepare(HeliumRewardVideoAdapter.getInstance(activity), "helium", "hp");
        adapter.load(record);
        advance(0);
        adapter.show();
        advance(0);
        assertEquals(Arrays.asList("loaded helium_hp", "opened", "rewarded", "closed"), record.events);
    }

    @Test
    public void heliumLaterLoadsReportTheCachedAdOrRequestANewOne() {
        HeliumRewardVideoAdapter adapter = prepare(HeliumRewardVideoAdapter.getInstance(activity), "helium", "hp");
        adapter.load(record);
        advance(0);
        // With an ad still cached, a second load reports loaded at once, without advancing.
        adapter.load(record);
        assertEquals(Arrays.asList("loaded helium_hp", "loaded helium_hp"), record.events);

        adapter.show();
        advance(0);
        HeliumRewardedAd.failingPlacements.add("hp");
        adapter.load(record);
        advance(0);
        // The sixth event: once the cached ad is shown, the next load requests a new one and
        // reports its failure.
        assertEquals("failed helium_hp HeliumRewardVideoAdapter failed with message: no fill for hp", record.events.get(5));
    }

    @Test
    public void heliumPassesMinusOneForABidWithoutANumericPrice() {
        HeliumRewardedAd.winningBids.put("hp", "n/a");
        prepare(HeliumRewardVideoAdapter.getInstance(activity), "helium", "hp").load(record);
        advance(0);
        // A price that is not a number is passed on as -1.
        assertEquals("bid helium_hp -1.0", record.events.get(0));
    }

    @Test
    public void maioInitializesLoadsEachZoneAndShowsOnlyItsOwn() {
        MaioAds.zones.put("media1", Arrays.asList("z1", "z2"));
        MaioRewardVideoAdapter adapter = prepare(MaioRewardVideoAdapter.create(activity), "maio", "z1");
        // Starting Maio loads every zone of media1, and the listener hears loaded for each.
        adapter.load(record);
        advance(0);
        assertTrue(adapter.isReady());

        // Playing zone z2 adds no event; the adapter reports only its own zone.
        MaioAds.show("z2");
        advance(MaioAds.PLAY_MS);
        adapter.show();
        advance(0);
        ViewGroup screen = (ViewGroup) activity.getWindow().getDecorView();
        // The last child of the decor view is the ad's view; clicking it reports clicked.
        screen.getChildAt(screen.getChildCount() - 1).performClick();
        advance(MaioAds.PLAY_MS);
        assertFalse(adapter.isReady());
        assertEquals(Arrays.asList("loaded maio_z1", "loaded maio_z2", "opened", "clicked", "rewarded", "closed"), record.events);
    }

    @Test
    public void maioASecondAdapterLoadsAndShowsItsZoneOnTheStartedSdk() {
        MaioAds.zones.put("media1", Arrays.asList("z1", "z2"));
        MaioRewardVideoAdapter first = prepare(MaioRewardVideoAdapter.create(activity), "maio", "z1");
        // The first adapter starts the SDK with its own listeners, so record hears only the second
        // adapter.
        first.setShowListener(new Record());
        first.load(new Record());
        advance(0);
        MaioRewardVideoAdapter second = prepare(MaioRewardVideoAdapter.create(activity), "maio", "z2");
        second.load(record);
        // Maio is already started, so the second adapter is ready without advancing.
        assertTrue(second.isReady());
        second.show();
        advance(MaioAds.PLAY_MS);
        assertEquals(Arrays.asList("loaded maio_z2", "opened", "rewarded", "closed"), record.events);
    }

    @Test
    public void maioReportsAFailedInit() {
        prepare(MaioRewardVideoAdapter.create(activity), "maio", "z1").load(record);
        advance(0);
        // No zones are given for media1, so the init fails.
        assertEquals(Arrays.asList("failed maio_ MaioRewardVideoAdapter failed with message: RESPONSE"), record.events);
    }
}
