/*
 * Fetches a remote A/B-test config, caches it in preferences and serves per-placement entries from
 * that cache. init stores its arguments in static fields when an account id is given, then
 * requestConfig posts one shared Runnable through TaskScheduler. The Runnable fetches through
 * AbConfigFetcher and decodes the reply. On code 200 it saves the raw text under the primary key
 * when an account id is set, or under the fallback key when none is, and reschedules itself when
 * the server sends a positive retry interval; failures double the delay before reposting.
 * getAbtConfig reads the primary cache, falls back to the fallback cache, and sends a rate-limited
 * "_NEW_ABT_E" event when no entry is found.
 */
package com.up.ads.abconfig;

import android.content.Context;
import android.text.TextUtils;

import com.sm.up.decode.UpDecode;
import com.up.ads.UPAdsSdk;
import com.up.ads.abconfig.callback.ResponseCallback;
import com.up.ads.strings.AbtKeys;
import com.up.ads.tool.LogHelper;
import com.up.ads.common.AdsCore.EventTracker;
import com.up.ads.common.AdsCore.PreferenceHelper;
import com.up.ads.common.AdsCore.TaskScheduler;
import com.up.ads.debug.DebugConfig;
import com.up.ads.debug.Logger;
import com.up.channel.Util;

import java.util.HashMap;

import org.json.JSONObject;

public class AbtConfigManager {

    private static String[] products;

    public AbtConfigManager() {
    }

    private static AbtConfigManager sInstance;
    private static AbtConfigManager sDefaultInstance;

    /**
     * An empty or null id always yields sDefaultInstance, and any non-empty id yields the same
     * sInstance whatever its value, so getInstance("a") and getInstance("b") return one object.
     */
    public static AbtConfigManager getInstance(String gameAccountId) {
        if (TextUtils.isEmpty(gameAccountId)) {
            if (sDefaultInstance == null) {
                sDefaultInstance = new AbtConfigManager();
            }
            return sDefaultInstance;
        }

        if (sInstance == null) {
            sInstance = new AbtConfigManager();
        }
        return sInstance;
    }

    /**
     * Static, so both instances share these values; only init with a non-empty account id writes
     * them, and getAbtConfig returns null until gameAccountId is set.
     */
    private static String gameAccountId;
    private static String idParam;
    private static boolean sEnabled;
    private static String sPlacement;
    private static int sAdsType, sCountParam;

    /**
     * requestConfig runs even for an empty id, so the default instance fetches the fallback config
     * without overwriting the stored parameters.
     */
    public void init(final Context context, final String gameAccountId, final boolean enabled, final int adsType, final String placement,
                     final String idParam, final int countParam, final String[] products) {
        if (!TextUtils.isEmpty(gameAccountId)) {
            AbtConfigManager.gameAccountId = gameAccountId;
            sEnabled = enabled;
            sAdsType = adsType;
            sPlacement = placement;
            AbtConfigManager.idParam = idParam;
            sCountParam = countParam;
            AbtConfigManager.products = products;
        }
        requestConfig(context, gameAccountId, enabled, adsType, placement, idParam, countParam, products);
    }

    /**
     * Per-instance fetch state: retryCount counts runs that may start a fetch, isRequesting blocks
     * a second fetch while one is pending, and retryDelaySeconds is the backoff doubled on each
     * failure.
     */
    private int retryCount;
    private final int MAX_RETRY_COUNT = 8;
    private Runnable requestTask;
    private boolean isRequesting;
    private int retryDelaySeconds = 1;

    /**
     * requestTask is built once per instance and captures the arguments of the first call; later
     * calls only post that same Runnable again, so arguments passed to them are not used.
     */
    private void requestConfig(final Context context, final String gameAccountId, final boolean enabled, final int adsType, final String placement,
                               final String idParam, final int countParam, final String[] products) {
        if (requestTask == null) {
            requestTask = new Runnable() {
                @Override
                public void run() {
                    // Without an account id, a valid primary cache makes the fallback fetch
                    // unnecessary, so this run ends and nothing is rescheduled.
                    if (TextUtils.isEmpty(gameAccountId)) {
                        if (PreferenceHelper.isCacheValid(context, AbtKeys.PRIMARY_CONFIG_KEY)) {
                            return;
                        }
                    }

                    if (Util.isNetworkAvailable(context)) {
                        // Counted only while online and no fetch is in flight. After 8 runs
                        // without a success no further fetch is made, until a 200 response resets
                        // the count.
                        if (!isRequesting) {
                            retryCount++;
                        }
                        if (retryCount <= MAX_RETRY_COUNT) {
                            if (!isRequesting) {
                                isRequesting = true;
                                AbConfigFetcher.fetchAbtConfig(context, gameAccountId, enabled, adsType, placement, idParam, countParam, products, new ResponseCallback<String>() {
                                    @Override
                                    public void onSuccess(String jsonStr) {
                                        handleResponse(jsonStr);
                                    }

                                    public void handleResponse(String jsonStr) {
                                        isRequesting = false;
                                        // The decoded text is parsed, but the raw reply is what
                                        // gets cached, so readers of the cache must decode it
                                        // again, as getAbtConfig does.
                                        String decodeJsonStr = UpDecode.decodeTextForString(jsonStr, null);
                                        try {
                                            if (DebugConfig.isDebug()) {
                                                Logger.logInfo("ABTest Result:" + decodeJsonStr);
                                            }
                                            JSONObject result = new JSONObject(decodeJsonStr);
                                            // A reply that parses but has a non-200 code goes
                                            // through onFailed, so it doubles the backoff like a
                                            // network error.
                                            if (result.optInt(AbtKeys.KEY_CODE) != 200) {
                                                onFailed(null);
                                                return;
                                            }

                                            // Success resets the backoff, so the next failure
                                            // waits 2 seconds again (1 doubled).
                                            retryCount = 0;
                                            retryDelaySeconds = 1;

                                            if (TextUtils.isEmpty(gameAccountId)) {
                                                PreferenceHelper.saveString(UPAdsSdk.getContext(), AbtKeys.FALLBACK_CONFIG_KEY, jsonStr);
                                            } else {
                                                PreferenceHelper.saveString(UPAdsSdk.getContext(), AbtKeys.PRIMARY_CONFIG_KEY, jsonStr);
                                            }

                                            JSONObject data = result.optJSONObject(AbtKeys.KEY_DATA);
                                            if (data != null) {
                                                // The interval is in seconds; 300 becomes a 300000
                                                // ms delay. Cancelling before posting keeps one
                                                // pending copy of requestTask, and without an
                                                // account id the periodic refresh continues only
                                                // while the primary cache is invalid.
                                                long retrySeconds = data.optLong(AbtKeys.KEY_RETRY_SECONDS);
                                                if (retrySeconds > 0) {
                                                    if (!TextUtils.isEmpty(gameAccountId)) {
                                                        TaskScheduler.cancel(requestTask);
                                                        TaskScheduler.postDelayed(requestTask, retrySeconds * 1000);
                                                    } else if (!PreferenceHelper.isCacheValid(context, AbtKeys.PRIMARY_CONFIG_KEY)) {
                                                        TaskScheduler.cancel(requestTask);
                                                        TaskScheduler.postDelayed(requestTask, retrySeconds * 1000);
                                                    }
                                                }
                                            }
                                        } catch (Throwable e) {
                                            // Decoding or JSON errors are treated like a failed
                                            // request and retried with backoff.
                                            onFailed(null);
                                        }
                                    }

                                    @Override
                                    public void onFailed(Exception e) {
                                        if (DebugConfig.isDebug()) {
                                            Logger.logError("ABTest request fail, exception:" + e);
                                        }
                                        isRequesting = false;
                                        // Successive failures wait 2, 4, 8 and then 16 seconds
                                        // before the task runs again.
                                        retryDelaySeconds *= 2;
                                        TaskScheduler.postDelayed(requestTask, retryDelaySeconds * 1000);
                                    }
                                });
                            }
                        }
                    } else {
                        // While offline the task polls every 3 seconds, leaving retryCount and the
                        // backoff untouched.
                        TaskScheduler.postDelayed(requestTask, 3 * 1000);
                    }
                }
            };
        }
        // The first run is posted at once; later runs come from the reschedules above.
        TaskScheduler.post(requestTask);
    }

    public JSONObject getAbtConfig(final Context context, final String placementId) {
        // gameAccountId is the static value set by init, not an argument, so a successful init
        // with an account id must come first.
        if (TextUtils.isEmpty(gameAccountId)) {
            LogHelper.cpLogE("请先使用gameAccountId调用initAbtConfigJson方法进行初始化");
            return null;
        }
        JSONObject config = null;
        String statKey = null;
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("__placement_id", placementId);
            // The primary cache is tried first and tagged "b", the fallback is tagged "a", and an
            // empty tag marks that neither exists.
            String jsonStr = PreferenceHelper.getString(context, AbtKeys.PRIMARY_CONFIG_KEY);
            if (!TextUtils.isEmpty(jsonStr)) {
                params.put("__abt_config", "b");
                statKey = AbtKeys.STAT_KEY_PRIMARY;
            } else {
                // With no primary config cached and the device online, a fetch for it is started
                // with the values init stored, while this call still answers from the fallback
                // cache.
                if (!TextUtils.isEmpty(gameAccountId) && Util.isNetworkAvailable(context)) {
                    requestConfig(context, gameAccountId, sEnabled, sAdsType, sPlacement, idParam, sCountParam, products);
                }
                jsonStr = PreferenceHelper.getString(context, AbtKeys.FALLBACK_CONFIG_KEY);
                params.put("__abt_config", "a");
                statKey = AbtKeys.STAT_KEY_FALLBACK;
            }

            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    String decodeJsonStr = UpDecode.decodeTextForString(jsonStr, null);
                    JSONObject root = new JSONObject(decodeJsonStr);

                    // Accepts the full response wrapped in the data field or an unwrapped object;
                    // a data value that is not an object makes root null, and the exception that
                    // follows is absorbed below, leaving config null.
                    if (root.has(AbtKeys.KEY_DATA)) {
                        root = root.optJSONObject(AbtKeys.KEY_DATA);
                    }

                    if (root.has(placementId)) {
                        config = root.optJSONObject(placementId);
                    }
                } catch (Throwable e) {
                    // an unreadable cached config leaves the result empty
                }
            } else {
                params.put("__abt_config", "");
                statKey = AbtKeys.STAT_KEY_EMPTY;
            }

            // Only misses are reported, with the cache source in the params; shouldReport and the
            // saved send time use the same statKey, so each source is rate-limited on its own.
            if (config == null) {
                if (PreferenceHelper.shouldReport(context, statKey)) {
                    PreferenceHelper.saveTimestamp(context, statKey, System.currentTimeMillis());
                    EventTracker.getInstance().event("_NEW_ABT_E")
                            .params(params)
                            .send(false);
                }
            }
        } catch (Throwable t) {
            // any failure yields whatever config was found so far
        }

        return config;
    }
}
