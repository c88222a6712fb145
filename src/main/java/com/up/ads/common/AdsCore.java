package com.up.ads.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sm.up.decode.UpDecode;
import com.up.ads.UPAdsSdk;
import com.up.ads.abconfig.ServerUrls;
import com.up.ads.core.common.DeviceInfo;
import com.up.ads.tool.http.HttpUtils;
import com.up.ads.tool.http.UrlQuery;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared services: task scheduling, event reporting and preferences.
 */
public class AdsCore {

    /**
     * post, postDelayed and cancel run on the main Looper; execute runs in the background.
     */
    public static class TaskScheduler {
        /**
         * Tasks posted here run on the UI thread in posting order. cancel removes only tasks still
         * queued.
         */
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        /**
         * A cached pool reuses an idle thread or starts a new one, so a task never waits behind
         * another.
         */
        private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

        public static void post(Runnable task) {
            MAIN.post(task);
        }

        public static void postDelayed(Runnable task, long delayMillis) {
            MAIN.postDelayed(task, delayMillis);
        }

        public static void cancel(Runnable task) {
            MAIN.removeCallbacks(task);
        }

        public static void execute(Runnable task) {
            BACKGROUND.execute(task);
        }
    }

    /**
     * Sends each event, with its params and the common and extra params, in the background to the
     * stat address, encoded like the other requests.
     */
    public static class EventTracker {
        /**
         * Concurrent maps, because init writes them while background sends read them. A null key
         * or value throws NullPointerException.
         */
        public static final Map<String, String> commonParams = new ConcurrentHashMap<>();
        public static final Map<String, String> extraParams = new ConcurrentHashMap<>();

        static final String KEY_EVENT = "__event";
        static final String KEY_MESSAGE = "__message";
        static final String ERROR_EVENT = "_ERROR";

        private static final EventTracker INSTANCE = new EventTracker();

        public static EventTracker getInstance() {
            return INSTANCE;
        }

        public static Event builder() {
            return new Event();
        }

        public Event event(String name) {
            return new Event().name(name);
        }

        public Event withParams(Map<String, String> params) {
            return new Event().params(params);
        }

        public static class Event {
            /**
             * A plain HashMap: build each Event on one thread.
             */
            private final Map<String, String> params = new HashMap<>();

            public Event name(String name) {
                params.put(KEY_EVENT, name);
                return this;
            }

            /**
             * Later keys overwrite earlier ones, including the event name under __event.
             */
            public Event params(Map<String, String> params) {
                this.params.putAll(params);
                return this;
            }

            public Event properties(Map<String, String> properties) {
                return params(properties);
            }

            /**
             * Sends the params as an error event with the message.
             */
            public void logError(String message) {
                // The message and the error name override any same keys passed in params.
                params.put(KEY_MESSAGE, message);
                name(ERROR_EVENT).send();
            }

            public void send() {
                send(true);
            }

            /**
             * Every event leaves at once, in the background, whichever the flag.
             */
            public void send(boolean immediately) {
                // The body is built now on the caller's thread, so later param changes don't reach
                // this send. UrlQuery appends and does not replace, so a key present in several
                // maps is sent several times, common params first.
                final String body = UpDecode.encodeTextForString(new UrlQuery().addParams(commonParams).addParams(extraParams).addParams(params).toString(), null);
                TaskScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        Context context = UPAdsSdk.getContext();
                        // Without a context the request goes out with no headers. The response and
                        // any failure are dropped.
                        HttpUtils.post(ServerUrls.getStatUrl(), body, context == null ? null : DeviceInfo.getHeaders(context));
                    }
                });
            }
        }
    }

    /**
     * Strings and report timestamps kept in the SDK's SharedPreferences.
     */
    public static class PreferenceHelper {
        private static final String PREFS = "up_ads_core";
        /**
         * One day: 24 * 60 * 60 * 1000 = 86,400,000 ms.
         */
        private static final long REPORT_INTERVAL_MS = 24 * 60 * 60 * 1000L;

        private static SharedPreferences prefs(Context context) {
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        public static void saveString(Context context, String key, String value) {
            prefs(context).edit().putString(key, value).apply();
        }

        public static String getString(Context context, String key) {
            return prefs(context).getString(key, null);
        }

        /**
         * A cache is valid while a non-empty string is saved under its key.
         */
        public static boolean isCacheValid(Context context, String key) {
            return !TextUtils.isEmpty(getString(context, key));
        }

        public static void saveTimestamp(Context context, String key, long timestamp) {
            prefs(context).edit().putLong(key, timestamp).apply();
        }

        /**
         * A key reports at most once a day: true when a day has passed since its saved timestamp.
         */
        public static boolean shouldReport(Context context, String key) {
            // A key never saved reads 0, so its first check reports. If the clock is set back,
            // this stays false until a full day has passed since the saved time.
            return System.currentTimeMillis() - prefs(context).getLong(key, 0) >= REPORT_INTERVAL_MS;
        }
    }
}
