package com.up.ads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.up.ads.abconfig.ServerUrls;
import com.up.ads.abconfig.callback.ResponseCallback;
import com.up.ads.backend.BackendStandIn;
import com.up.channel.ChannelConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the back-end stand-in once for the run and the SDK before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    /**
     * Static, so the servers are bound once and shared by every test of the run.
     */
    protected static BackendStandIn backend;
    protected Application context;

    @Before
    public void startSdk() throws Exception {
        // Started on first use; port 0 takes a free port for the country address.
        if (backend == null) {
            backend = new BackendStandIn();
            backend.start(0);
        }
        // Reset before init, so no app data, request or country left by an earlier test reaches
        // this one.
        backend.apps.clear();
        backend.requests.clear();
        backend.country = null;
        backend.rankFirst = null;
        // Some tests switch the region; each test starts overseas again.
        ChannelConfig.IS_OVERSEAS = true;
        for (int i = 0; i < ServerUrls.SERVER_URLS.length; i++) {
            ServerUrls.SERVER_URLS[i] = "http://127.0.0.1:" + backend.countryPort() + "/get_country_code";
        }
        context = RuntimeEnvironment.getApplication();
        UPAdsSdk.init(context, "app1", "google");
    }

    /** Runs the main Looper's due tasks until the condition holds, for 10 s at most. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The paused main Looper runs posted tasks only when idled; the sleep gives the server
        // threads time to answer.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Advances the main Looper's clock. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the first answer of a server call. */
    public static class Result<T> implements ResponseCallback<T> {
        /**
         * Only the first answer releases await; a later one still overwrites the fields.
         */
        final CountDownLatch done = new CountDownLatch(1);
        public volatile T value;
        public volatile Exception error;
        public volatile boolean failed;

        @Override
        public void onSuccess(T response) {
            value = response;
            done.countDown();
        }

        @Override
        public void onFailed(Exception e) {
            // failed is kept apart from error because a failure may come with a null exception.
            failed = true;
            error = e;
            done.countDown();
        }

        public Result<T> await() throws InterruptedException {
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }

        /**
         * Gives false instead of failing, for tests that expect no answer.
         */
        public boolean answered(long millis) throws InterruptedException {
            return done.await(millis, TimeUnit.MILLISECONDS);
        }
    }
}
