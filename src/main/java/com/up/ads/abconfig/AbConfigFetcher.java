/*
 * Runs the SDK's configuration, statistics, reporting, bidding and reachability requests on
 * background threads. Where a callback is given, each request reports through a ResponseCallback
 * instead of returning a value. Several of the requests first wait for a session id on foreign
 * builds. They then build a URL from a ServerUrls base plus the app id and channel taken from
 * EventTracker.commonParams, and post the common and extra params encoded with UpDecode. The reply
 * is treated as valid only when its response-code field equals 200. fetchAbtConfig keeps the
 * static configThread so that, before the SDK is initialized, at most one daemon request is
 * pending at a time.
 */
package com.up.ads.abconfig;

import android.content.Context;
import android.text.TextUtils;

import com.sm.up.decode.UpDecode;
import com.up.ads.UPAdsSdk;
import com.up.ads.UpBaseSdk;
import com.up.ads.abconfig.callback.ResponseCallback;
import com.up.ads.core.common.DeviceInfo;
import com.up.ads.common.AdsCore.EventTracker;
import com.up.ads.common.AdsCore.TaskScheduler;
import com.up.ads.core.EncodingConstants.CharsetNames;
import com.up.ads.remote.RankInfo;
import com.up.ads.security.util.SignatureHelper;
import com.up.ads.strings.AbtKeys;
import com.up.ads.tool.http.HttpClient;
import com.up.ads.tool.http.HttpUtils;
import com.up.ads.tool.http.UrlQuery;
import com.up.ads.tool.utils.StringUtils;
import com.up.channel.UpAnalysis;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: AB 配置下载管理类
 */
public class AbConfigFetcher {

    /**
     * Sends a GET to url on the TaskScheduler and reads the body without using it. Any Throwable
     * is caught and ignored, so the caller gets no result either way.
     */
    public static void pingUrl(final String url) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClient.builder().url(url).execute().body();
                } catch (Throwable e) {

                }
            }
        });
    }

    /**
     * Posts the encoded common and extra params to the ad-config URL and passes the reply's data
     * field to onSuccess. The reply is parsed as plain JSON, not decoded as in
     * fetchDecodedAdConfig. A non-200 code or an empty body gives onFailed(null). Anything thrown,
     * including a JSON parse error or an exception raised inside callback.onSuccess, gives
     * onFailed with the cause wrapped. In that last case the callback sees both onSuccess and
     * onFailed.
     */
    public static void fetchAdConfig(final ResponseCallback<String> callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // On foreign builds, wait up to 2 seconds for the session id to be available
                    if (UpBaseSdk.baseFlavorIsForeign()) {
                        long startGetSessionTime = System.currentTimeMillis();
                        boolean isSessionIdEmpty = TextUtils.isEmpty(EventTracker.commonParams.get(CharsetNames.KEY_SESSION_ID));
                        // The id is checked every 100 ms until it appears or 2000 ms pass.
                        // Interrupts are ignored, and the request goes ahead whether or not an id
                        // was found.
                        while (isSessionIdEmpty && (System.currentTimeMillis() - startGetSessionTime < 2000)) {
                            isSessionIdEmpty = TextUtils.isEmpty(EventTracker.commonParams.get(CharsetNames.KEY_SESSION_ID));
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {

                            }
                        }
                    }
                    // The URL is base, PATH_SEPARATOR, app id, VALUE_SEPARATOR, channel. If either
                    // key is absent from the map, Map.get returns null and string concatenation
                    // writes the text "null" into the URL.
                    String urlStr = ServerUrls.getAdConfigUrl()
                            + CharsetNames.PATH_SEPARATOR + EventTracker.commonParams.get(CharsetNames.KEY_APP_ID)
                            + CharsetNames.VALUE_SEPARATOR + EventTracker.commonParams.get(CharsetNames.KEY_CHANNEL);

                    // The body is the query string of commonParams followed by extraParams, passed
                    // through UpDecode.encodeTextForString with a null second argument. The device
                    // headers come from the SDK context.
                    String jsonString = HttpUtils.post(urlStr, UpDecode.encodeTextForString(new UrlQuery().addParams(EventTracker.commonParams).addParams(EventTracker.extraParams).toString(), null),
                            DeviceInfo.getHeaders(UPAdsSdk.getContext()));

                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // optInt returns 0 when the key is missing or not numeric, so such a reply
                        // takes the failure branch.
                        int responseCode = jsonObject.optInt(AbtKeys.KEY_RESPONSE_CODE);
                        if (responseCode == 200) {
                            // optString returns an empty string when the key is missing, so
                            // onSuccess can receive "" even on a 200 reply.
                            String data = jsonObject.optString(AbtKeys.KEY_DATA);
                            callback.onSuccess(data);
                        } else {
                            callback.onFailed(null);
                        }
                    } else {
                        callback.onFailed(null);
                    }
                } catch (Throwable e) {
                    callback.onFailed(new Exception(e));
                }
            }
        });
    }

    /**
     * Performs the same session wait and sends the same encoded body as fetchAdConfig, but posts
     * to the config URL and expects an encoded reply. The reply is decoded with UpDecode before
     * JSON parsing. On a 200 code the raw encoded text is written to AB_CONFIG_FILE before the
     * result field goes to onSuccess. Any reader of that file must therefore decode it again.
     */
    public static void fetchDecodedAdConfig(final ResponseCallback<String> callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (UpBaseSdk.baseFlavorIsForeign()) {
                        long startGetSessionTime = System.currentTimeMillis();
                        boolean isSessionIdEmpty = TextUtils.isEmpty(EventTracker.commonParams.get(CharsetNames.KEY_SESSION_ID));
                        while (isSessionIdEmpty && (System.currentTimeMillis() - startGetSessionTime < 2000)) {
                            isSessionIdEmpty = TextUtils.isEmpty(EventTracker.commonParams.get(CharsetNames.KEY_SESSION_ID));
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {

                            }
                        }
                    }
                    String urlStr = ServerUrls.getConfigUrl() + AbtKeys.APP_PARAM_PREFIX
                            + EventTracker.commonParams.get(CharsetNames.KEY_APP_ID)
                            + CharsetNames.VALUE_SEPARATOR + EventTracker.commonParams.get(CharsetNames.KEY_CHANNEL);
                    String encodeData = UpDecode.encodeTextForString(new UrlQuery().addParams(EventTracker.commonParams).addParams(EventTracker.extraParams).toString(), null);
                    String jsonStringEncode = HttpUtils.post(urlStr, encodeData,
                            DeviceInfo.getHeaders(UPAdsSdk.getContext()));

                    if (!TextUtils.isEmpty(jsonStringEncode)) {
                        // A reply that decodes to an empty string is handled like an empty body
                        // and gives onFailed(null).
                        String jsonString = UpDecode.decodeTextForString(jsonStringEncode, null);
                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            int responseCode = jsonObject.optInt(AbtKeys.KEY_RESPONSE_CODE);
                            if (responseCode == 200) {
                                // Cache the still-encoded response
                                StringUtils.saveStringToFile(UPAdsSdk.getContext(), AbtKeys.AB_CONFIG_FILE, jsonStringEncode);
                                // This method reads the result field, where fetchAdConfig reads
                                // the data field.
                                String data = jsonObject.optString(AbtKeys.KEY_RESULT);
                                callback.onSuccess(data);
                            } else {
                                callback.onFailed(null);
                            }
                        } else {
                            callback.onFailed(null);
                        }
                    } else {
                        callback.onFailed(null);
                    }
                } catch (Throwable e) {
                    callback.onFailed(new Exception(e));
                }
            }
        });
    }

    /**
     * Posts data as the body to a fixed callback endpoint. The query carries the user id, a fixed
     * code, the product id, extra as the type and num as the value. If the user id is still empty
     * after one retry, the method returns without calling the callback at all, so callers must not
     * wait on it. Every failure, including a thrown exception, reports onFailed(null) with no
     * cause.
     */
    public static void postCallback(final Context context, final String data, final String extra, final String num, final ResponseCallback<String> callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String userId = UpAnalysis.getUserId(context);
                    // The product id is read only once and is not retried. Whatever it returns is
                    // concatenated into the URL as is.
                    String productId = UpAnalysis.getProductId(context);
                    if (TextUtils.isEmpty(userId)) {
                        // An interrupt during this 500 ms sleep throws InterruptedException. The
                        // outer catch turns it into onFailed(null).
                        Thread.sleep(500);
                        userId = UpAnalysis.getUserId(context);
                    }
                    if (TextUtils.isEmpty(userId)) {
                        return;
                    }
                    String urlStr = "https://callback.example/cb" + AbtKeys.CB_USER_PREFIX
                            + userId + AbtKeys.CB_CODE_PREFIX + "3008" + AbtKeys.CB_PRODUCT_PREFIX + productId
                            + AbtKeys.CB_TYPE_PREFIX + extra + AbtKeys.CB_VALUE_PREFIX + num;
                    String jsonString = HttpUtils.post(urlStr, data, DeviceInfo.getHeaders(context));
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // Success requires a "ret" key. Checking has first means getString cannot
                        // fail on a missing key.
                        if (jsonObject.has("ret")) {
                            callback.onSuccess(jsonObject.getString("ret"));
                        } else {
                            callback.onFailed(null);
                        }
                    } else {
                        callback.onFailed(null);
                    }
                } catch (Throwable e) {
                    callback.onFailed(null);
                }
            }
        });

    }

    /**
     * Holds the daemon thread started by fetchAbtConfig while the SDK is not yet initialized.
     * While it is non-null, further calls made before init start nothing and never call their
     * callbacks. It is set inside the class lock, and the runnable sets it back to null on its
     * daemon exit paths.
     */
    private static Thread configThread;

    /**
     * Builds a plain form body of package, SDK, app, OS, device, network and user fields plus a
     * JSON params entry, and posts it to the ad URL. The raw reply text goes to onSuccess without
     * parsing or decoding. If the SDK is initialized, the work runs on the TaskScheduler.
     * Otherwise a single named daemon thread runs it and first waits up to 3 seconds for init.
     */
    public static void fetchAbtConfig(final Context context, final String productId, final boolean enabled, final int adsType,
                                      final String placement, final String idParam, final int countParam,
                                      final String[] products, final ResponseCallback<String> callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The flag marks the daemon path, detected by the thread name set below. Only that
                // path clears configThread, so a TaskScheduler run never releases a pending
                // daemon's guard.
                boolean isRunningInNewThread = false;
                // When started on the daemon thread, wait up to 3 seconds for the SDK to finish initializing
                if (Thread.currentThread().getName().equals("ABConfig-Get—Daemon")) {
                    isRunningInNewThread = true;
                    long startTime = System.currentTimeMillis();
                    boolean isSDKInited = UPAdsSdk.isInited();
                    // Init is polled every 50 ms, and interrupts are ignored.
                    while (!isSDKInited && (System.currentTimeMillis() - startTime < 3000)) {
                        isSDKInited = UPAdsSdk.isInited();
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                        }
                    }
                    // After 3000 ms without init the request fails. The guard is cleared first so
                    // a later call can start a new daemon.
                    if (!isSDKInited) {
                        configThread = null;
                        callback.onFailed(null);
                        return;
                    }
                }

                // If any DeviceInfo or UpAnalysis getter throws, the request is abandoned with
                // onFailed(null) and the daemon guard is released.
                Map<String, String> params = new HashMap<>();
                try {
                    params.put(AbtKeys.KEY_PACKAGE_NAME, context.getPackageName());
                    params.put(AbtKeys.KEY_SDK_VERSION, CharsetNames.SDK_VERSION);
                    params.put(AbtKeys.KEY_APP_VERSION, DeviceInfo.getAppVersion(context));
                    params.put(AbtKeys.KEY_OS_VERSION, DeviceInfo.getOsVersion(context));
                    params.put(AbtKeys.KEY_PRODUCT_ID, productId);
                    // enabled is sent as "1" or "0". adsType and the version code are sent as
                    // decimal strings.
                    params.put(AbtKeys.KEY_ENABLED, enabled ? "1" : "0");
                    params.put(AbtKeys.KEY_VERSION_CODE, "" + DeviceInfo.getVersionCode(context));
                    params.put(AbtKeys.KEY_LANGUAGE, DeviceInfo.getLanguage(context));
                    params.put(AbtKeys.KEY_TIME_ZONE, DeviceInfo.getTimeZone());
                    params.put(AbtKeys.KEY_COUNTRY, DeviceInfo.getCountry(context));
                    params.put(AbtKeys.KEY_SLOT, "" + adsType);
                    params.put(AbtKeys.KEY_PLACEMENT, placement);
                    params.put(AbtKeys.KEY_NETWORK, DeviceInfo.getNetworkType(context));
                    params.put(AbtKeys.KEY_OPEN_ID, UpAnalysis.getOpenId(context));
                    params.put(AbtKeys.KEY_USER_ID, UpAnalysis.getUserId(context));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isRunningInNewThread) {
                        configThread = null;
                    }
                    callback.onFailed(null);
                    return;
                }
                try {
                    // Only a non-empty idParam, a positive countParam and a non-empty products
                    // array are added. For example, idParam "", countParam 0 and products null
                    // give "{}" as the params value.
                    JSONObject paramsJSON = new JSONObject();
                    if (!TextUtils.isEmpty(idParam)) {
                        paramsJSON.put(AbtKeys.KEY_ID, idParam);
                    }
                    if (countParam > 0) {
                        paramsJSON.put(AbtKeys.KEY_COUNT, "" + countParam);
                    }
                    if (products != null && products.length > 0) {
                        JSONArray prodArray = new JSONArray();
                        for (String product : products) {
                            prodArray.put(product);
                        }
                        paramsJSON.put(AbtKeys.KEY_PRODUCT_IDS, prodArray);
                    }
                    // If a JSON put throws, this line is skipped. The request is still sent, only
                    // without the params entry.
                    params.put(AbtKeys.KEY_PARAMS, paramsJSON.toString());
                } catch (JSONException e) {}

                // Unlike the other requests, this body is posted as plain query text without
                // UpDecode encoding.
                String requestBody = new UrlQuery().addParams(params).toString();
                String jsonStringEncode = HttpUtils.post(ServerUrls.getAdUrl(), requestBody,
                        DeviceInfo.getHeaders(context));
                try {
                    if (!TextUtils.isEmpty(jsonStringEncode)) {
                        // The reply is passed on unchanged. Any parsing or decoding is left to the
                        // callback.
                        callback.onSuccess(jsonStringEncode);
                    } else {
                        callback.onFailed(null);
                    }
                } catch (Throwable e) {
                    // This catch is reached only when the callback itself throws. onFailed then
                    // follows a call that already ran. An error event is logged with a preview of
                    // the reply.
                    callback.onFailed(new Exception(e));
                    HashMap<String, String> errorParams = new HashMap<>();
                    if (!TextUtils.isEmpty(jsonStringEncode)) {
                        int bodyLength = jsonStringEncode.length();
                        // The preview is capped at 350 characters. For a 1000-character reply, the
                        // first 350 characters and the length "1000" are logged.
                        errorParams.put(AbtKeys.KEY_BODY_PREVIEW, jsonStringEncode.substring(0, Math.min(bodyLength, 350)));
                        errorParams.put(AbtKeys.KEY_BODY_LENGTH, "" + bodyLength);
                    }
                    EventTracker.getInstance().withParams(errorParams).logError("HttpRequest getAbtConfig: " + e.getMessage());
                } finally {
                    // Runs on every path after the params are collected, including
                    // callback exceptions, so the daemon guard is always released.
                    if (isRunningInNewThread) {
                        configThread = null;
                    }
                }
            }
        };
        // Once the SDK is initialized, calls bypass the configThread guard, so several of them may
        // run at the same time.
        if (UPAdsSdk.isInited()) {
            TaskScheduler.execute(runnable);
        } else {
            synchronized (AbConfigFetcher.class) {
                // The lock and the null check ensure only one daemon is started. A call arriving
                // while one is pending returns without running.
                if (configThread == null) {
                    configThread = new Thread(runnable);
                    configThread.setDaemon(true);
                    configThread.setName("ABConfig-Get—Daemon");
                    configThread.start();
                }
            }
        }
    }


    /**
     * Both KEY_DATA and KEY_EXTRA must be present for success. Exceptions, including JSON parse
     * errors, are reported through onFailed.
     */
    public static void fetchRanks(final ResponseCallback<RankInfo> callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String ranksUrl = "https://stats.example/ranks";
                    String body = HttpClient.builder().url(ranksUrl).execute().body();
                    if (!TextUtils.isEmpty(body)) {
                        JSONObject ranksObj = new JSONObject(body);
                        if (ranksObj.has(AbtKeys.KEY_DATA) && ranksObj.has(AbtKeys.KEY_EXTRA)) {
                            // first takes the data field and second takes the extra field, each
                            // read as a string with optString.
                            RankInfo rankInfo = new RankInfo();
                            rankInfo.first = ranksObj.optString(AbtKeys.KEY_DATA);
                            rankInfo.second = ranksObj.optString(AbtKeys.KEY_EXTRA);
                            callback.onSuccess(rankInfo);
                        } else {
                            callback.onFailed(null);
                        }
                    } else {
                        callback.onFailed(null);
                    }
                } catch (Throwable e) {
                    callback.onFailed(new Exception(e));
                }
            }
        });
    }


    /**
     * Starts one raw thread per SERVER_URLS entry, with 2000 ms connect and read timeouts. A body
     * beginning with PING_FAILURE_PREFIX answers false, and any other non-empty body answers true.
     * An empty body or an error counts as a failure. Through the wrapper, the caller's callback is
     * called at most once. If SERVER_URLS is empty, no thread starts and the callback is never
     * called.
     */
    public static void checkHostsReachable(final ResponseCallback<Boolean> callback) {

        // Reports the first result; fails only after all 6 requests have failed
        ResponseCallback<Boolean> wrapper = new ResponseCallback<Boolean>() {
            // These fields are shared by all of the request threads, which change them only under
            // the wrapper's lock.
            int failCount = 0;
            boolean finished = false;

            @Override
            public void onSuccess(Boolean response) {
                reportResult(response);
            }

            // The lock and the finished flag let only the first answer reach callback.onSuccess,
            // even when threads reply at the same moment. Later answers are dropped. A false
            // answer still arrives through onSuccess.
            public synchronized void reportResult(Boolean result) {
                if (!finished) {
                    finished = true;
                    callback.onSuccess(result);
                }
            }

            @Override
            public synchronized void onFailed(Exception e) {
                failCount++;
                // Failure is reported only after every URL has failed and no answer has come in.
                // With 3 URLs, two failures and one true reply give onSuccess(true), while three
                // failures give onFailed(null).
                if (failCount >= ServerUrls.SERVER_URLS.length && !finished) {
                    finished = true;
                    callback.onFailed(null);
                }
            }
        };

        for (final String url : ServerUrls.SERVER_URLS) {
            // Raw threads are used instead of the TaskScheduler, so all probes run at once and the
            // fastest reply decides.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String body =
                                HttpClient.builder().url(url).connectTimeout(2000).readTimeout(2000).execute().body();
                        if (!TextUtils.isEmpty(body)) {
                            // The body is lowercased with the default locale before the prefix
                            // test. The match therefore works only against a lowercase prefix.
                            if (body.toLowerCase().startsWith(AbtKeys.PING_FAILURE_PREFIX)) {
                                wrapper.onSuccess(false);
                            } else {
                                wrapper.onSuccess(true);
                            }
                        } else {
                            wrapper.onFailed(null);
                        }
                    } catch (Throwable e) {
                        wrapper.onFailed(null);
                    }
                }
            }).start();
        }
    }

    /**
     * Sends the same encoded body as fetchDecodedAdConfig, but to the stat URL. The reply is
     * parsed directly as JSON, without decoding, and is not saved. An empty body reports a
     * "response body is empty" exception instead of null.
     */
    public static void fetchStatConfig(final ResponseCallback<String> callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (UpBaseSdk.baseFlavorIsForeign()) {
                        long startGetSessionTime = System.currentTimeMillis();
                        boolean isSessionIdEmpty = TextUtils.isEmpty(EventTracker.commonParams.get(CharsetNames.KEY_SESSION_ID));
                        while (isSessionIdEmpty && (System.currentTimeMillis() - startGetSessionTime < 2000)) {
                            isSessionIdEmpty = TextUtils.isEmpty(EventTracker.commonParams.get(CharsetNames.KEY_SESSION_ID));
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {

                            }
                        }
                    }
                    String urlStr = ServerUrls.getStatUrl() + AbtKeys.APP_PARAM_PREFIX
                            + EventTracker.commonParams.get(CharsetNames.KEY_APP_ID)
                            + CharsetNames.VALUE_SEPARATOR + EventTracker.commonParams.get(CharsetNames.KEY_CHANNEL);
                    String encodeData = UpDecode.encodeTextForString(new UrlQuery().addParams(EventTracker.commonParams).addParams(EventTracker.extraParams).toString(), null);
                    String jsonStringEncode = HttpUtils.post(urlStr, encodeData,
                            DeviceInfo.getHeaders(UPAdsSdk.getContext()));

                    if (!TextUtils.isEmpty(jsonStringEncode)) {
                        JSONObject jsonObject = new JSONObject(jsonStringEncode);
                        int responseCode = jsonObject.optInt(AbtKeys.KEY_RESPONSE_CODE);
                        if (responseCode == 200) {
                            String data = jsonObject.optString(AbtKeys.KEY_RESULT);
                            callback.onSuccess(data);
                        } else {
                            callback.onFailed(null);
                        }
                    } else {
                        callback.onFailed(new Exception("response body is empty"));
                    }
                } catch (Throwable e) {
                    callback.onFailed(new Exception(e));
                }
            }
        });
    }


    /**
     * Posts the encoded common and extra params to the report URL, with code appended after
     * REPORT_CODE_PARAM. For code 5 the URL ends with REPORT_CODE_PARAM followed by "5". The reply
     * and every error are ignored.
     */
    public static void reportCode(final int code) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (UpBaseSdk.baseFlavorIsForeign()) {
                        long startGetSessionTime = System.currentTimeMillis();
                        boolean isSessionIdEmpty = TextUtils.isEmpty(EventTracker.commonParams.get(CharsetNames.KEY_SESSION_ID));
                        while (isSessionIdEmpty && (System.currentTimeMillis() - startGetSessionTime < 2000)) {
                            isSessionIdEmpty = TextUtils.isEmpty(EventTracker.commonParams.get(CharsetNames.KEY_SESSION_ID));
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {

                            }
                        }
                    }
                    String urlStr = ServerUrls.getReportUrl() + AbtKeys.APP_PARAM_PREFIX
                            + EventTracker.commonParams.get(CharsetNames.KEY_APP_ID)
                            + CharsetNames.VALUE_SEPARATOR + EventTracker.commonParams.get(CharsetNames.KEY_CHANNEL) + AbtKeys.REPORT_CODE_PARAM + code;
                    String encodeData = UpDecode.encodeTextForString(new UrlQuery().addParams(EventTracker.commonParams).addParams(EventTracker.extraParams).toString(), null);
                    HttpUtils.post(urlStr, encodeData,
                            DeviceInfo.getHeaders(UPAdsSdk.getContext()));

                } catch (Throwable e) {

                }
            }
        });
    }

    /**
     * Sends a GET with device headers and no body to the abt stat URL, without the session wait,
     * and reports the result field on a 200 code. The error message uses e.getMessage(), which can
     * make it read "null".
     */
    public static void checkGdprIp(final ResponseCallback<String> callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = ServerUrls.getAbtStatUrl();
                    String jsonString = HttpUtils.get(url, DeviceInfo.getHeaders(UPAdsSdk.getContext()));
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        int responseCode = jsonObject.optInt(AbtKeys.KEY_RESPONSE_CODE);
                        if (responseCode == 200) {
                            String data = jsonObject.optString(AbtKeys.KEY_RESULT);
                            callback.onSuccess(data);
                        } else {
                            callback.onFailed(null);
                        }
                    } else {
                        callback.onFailed(new Exception("HttpRequest checkGdprIp response body is empty"));
                    }
                } catch (Throwable e) {
                    callback.onFailed(new Exception("HttpRequest checkGdprIp response has error： " + e.getMessage()));
                }
            }
        });
    }


    /**
     * Builds its own parameter map instead of sending the common and extra params. The map holds
     * the profile and bid ids, session id, platform, a signature and timestamp from
     * SignatureHelper, content and slot id. The map is encoded before sending and the reply is
     * decoded before parsing. Every failure carries an Exception with a message.
     */
    public static void requestBidding(final String content, final String slotId, final ResponseCallback<String> callback) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String urlStr = ServerUrls.getBiddingUrl() + AbtKeys.APP_PARAM_PREFIX
                            + EventTracker.commonParams.get(CharsetNames.KEY_APP_ID)
                            + CharsetNames.VALUE_SEPARATOR + EventTracker.commonParams.get(CharsetNames.KEY_CHANNEL);

                    SignatureHelper signatureHelper = SignatureHelper.getInstance();
                    Map<String, String> params = new HashMap<>();
                    // If a step throws, the keys after it are skipped and the request still goes
                    // out. For example, if getSignature throws, only the profile, bid, session and
                    // platform entries are sent. Null values from the maps do not throw, because
                    // HashMap accepts them.
                    try {
                        params.put(CharsetNames.KEY_PROFILE_ID, EventTracker.extraParams.get(CharsetNames.KEY_PROFILE_ID));
                        params.put(AbtKeys.KEY_BID_ID, EventTracker.extraParams.get(AbtKeys.KEY_BID_ID));
                        params.put(CharsetNames.KEY_SESSION_ID, EventTracker.commonParams.get(CharsetNames.KEY_SESSION_ID));
                        params.put(CharsetNames.KEY_PLATFORM, EventTracker.commonParams.get(CharsetNames.KEY_PLATFORM));
                        params.put(AbtKeys.KEY_SIGNATURE, signatureHelper.getSignature());
                        params.put(AbtKeys.KEY_TIMESTAMP, signatureHelper.getTimestamp());
                        params.put(AbtKeys.KEY_CONTENT, content);
                        params.put(AbtKeys.KEY_SLOT_ID, slotId);
                    } catch (Exception e) {

                    }

                    String encodeData = UpDecode.encodeTextForString(new UrlQuery().addParams(params).toString(), null);
                    String jsonStringEncode = HttpUtils.post(urlStr, encodeData,
                            DeviceInfo.getHeaders(UPAdsSdk.getContext()));

                    // An empty encoded reply and an empty decoded reply fail with the same
                    // message, so the message cannot tell them apart.
                    if (TextUtils.isEmpty(jsonStringEncode)) {
                        callback.onFailed(new Exception("response body is empty"));
                        return;
                    }
                    String jsonString = UpDecode.decodeTextForString(jsonStringEncode, null);
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        int responseCode = jsonObject.optInt(AbtKeys.KEY_RESPONSE_CODE);
                        if (responseCode == 200) {
                            String data = jsonObject.optString(AbtKeys.KEY_RESULT);
                            // Unlike the other requests, an empty result field counts as a failure
                            // here.
                            if (TextUtils.isEmpty(data)) {
                                callback.onFailed(new Exception("response data is empty"));
                            } else {
                                callback.onSuccess(data);
                            }
                        } else {
                            callback.onFailed(new Exception("response is not 200"));
                        }

                    } else {
                        callback.onFailed(new Exception("response body is empty"));
                    }
                } catch (Throwable e) {
                    // Only the message of the cause is kept. The original exception and its stack
                    // trace are not attached.
                    callback.onFailed(new Exception("HttpRequest newBiddingFromServer: " + e.getMessage()));
                }
            }
        });
    }


}
