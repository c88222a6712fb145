package com.up.ads.abconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.up.ads.BackendTest;
import com.up.ads.common.AdsCore.PreferenceHelper;
import com.up.ads.strings.AbtKeys;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

public class AbtConfigManagerTest extends BackendTest {

    @Before
    public void resetManager() throws Exception {
        // The instances and the account id are static; clearing them gives each test a fresh
        // manager.
        for (String name : new String[]{"sInstance", "sDefaultInstance", "gameAccountId"}) {
            Field field = AbtConfigManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private void init(String accountId) {
        AbtConfigManager.getInstance(accountId).init(context, accountId, true, 1, "src", "secret", 30, new String[]{"coins"});
        // Runs the tasks that init posted to the main Looper.
        advance(0);
    }

    @Test
    public void initFetchesAndServesEachPlacement() throws Exception {
        packageApp().placements.put("p1", new JSONObject().put("reward", 10));
        packageApp().placements.put("p2", new JSONObject().put("reward", 20));
        init("acc");
        await(() -> PreferenceHelper.isCacheValid(context, AbtKeys.PRIMARY_CONFIG_KEY));

        AbtConfigManager manager = AbtConfigManager.getInstance("acc");
        assertEquals(10, manager.getAbtConfig(context, "p1").getInt("reward"));
        assertEquals(20, manager.getAbtConfig(context, "p2").getInt("reward"));
        // An unknown placement gives null and sends one _NEW_ABT_E stat that names it.
        assertNull(manager.getAbtConfig(context, "unknown"));
        await(() -> backend.requestsTo("/stat").size() == 1);
        assertEquals("_NEW_ABT_E", backend.requestsTo("/stat").get(0).form.get("__event"));
        assertEquals("unknown", backend.requestsTo("/stat").get(0).form.get("__placement_id"));
    }

    @Test
    public void aFetchWithoutAccountGoesUnderTheFallbackKeyThatAnswersWhileThePrimaryIsMissing() throws Exception {
        packageApp().placements.put("p1", new JSONObject().put("reward", 5));
        // An empty account id stores the config under the fallback key, not the primary.
        init("");
        await(() -> PreferenceHelper.isCacheValid(context, AbtKeys.FALLBACK_CONFIG_KEY));
        assertFalse(PreferenceHelper.isCacheValid(context, AbtKeys.PRIMARY_CONFIG_KEY));

        // With no apps the next fetch gets 404, so the fallback is what lookups see meanwhile.
        backend.apps.clear();
        init("acc");
        // Two /abt requests, from the first init and this one; once the retry is posted, the
        // failure has been handled.
        await(() -> backend.requestsTo("/abt").size() == 2 && retryScheduled());
        packageApp().placements.put("p1", new JSONObject().put("reward", 6));
        AbtConfigManager manager = AbtConfigManager.getInstance("acc");
        assertEquals(5, manager.getAbtConfig(context, "p1").getInt("reward"));
        // The primary fills after advance(0), before the 2 s back-off is due, so the lookup itself
        // set off a fetch.
        advance(0);
        await(() -> PreferenceHelper.isCacheValid(context, AbtKeys.PRIMARY_CONFIG_KEY));
        assertEquals(6, manager.getAbtConfig(context, "p1").getInt("reward"));
    }

    @Test
    public void failuresBackOffDoublingAndStopAfterEightTries() throws Exception {
        init("acc");
        // The first retry comes 2 s after a failure and each later one twice as long: 2, 4, ... up
        // to 256 s.
        long delay = 2000;
        for (int tries = 1; tries <= 8; tries++) {
            final int sent = tries;
            await(() -> backend.requestsTo("/abt").size() == sent && retryScheduled());
            // One ms short of the delay nothing is sent; the last ms sends the next try.
            advance(delay - 1);
            assertEquals(sent, backend.requestsTo("/abt").size());
            advance(1);
            delay *= 2;
        }
        Thread.sleep(300);
        advance(600000);
        assertEquals(8, backend.requestsTo("/abt").size());
        assertFalse(PreferenceHelper.isCacheValid(context, AbtKeys.PRIMARY_CONFIG_KEY));
    }

    @Test
    public void aFailedFetchIsTriedAgainAfterTheBackOff() throws Exception {
        init("acc");
        await(() -> retryScheduled());
        assertFalse(PreferenceHelper.isCacheValid(context, AbtKeys.PRIMARY_CONFIG_KEY));

        packageApp().placements.put("p1", new JSONObject().put("reward", 1));
        advance(2000);
        await(() -> PreferenceHelper.isCacheValid(context, AbtKeys.PRIMARY_CONFIG_KEY));
    }

    @Test
    public void lookupsWhileAFetchIsInFlightLeaveTheRetriesForItsFailure() throws Exception {
        AbtConfigManager manager = AbtConfigManager.getInstance("acc");
        manager.init(context, "acc", true, 1, "src", "secret", 30, null);
        // Lookups while the first fetch is in flight start no fetch of their own, so one /abt
        // request and its back-off remain.
        for (int i = 0; i < 8; i++) {
            assertNull(manager.getAbtConfig(context, "p1"));
        }
        advance(0);
        await(() -> retryScheduled());
        assertEquals(1, backend.requestsTo("/abt").size());

        packageApp().placements.put("p1", new JSONObject().put("reward", 1));
        advance(2000);
        await(() -> PreferenceHelper.isCacheValid(context, AbtKeys.PRIMARY_CONFIG_KEY));
    }

    @Test
    public void retrySecondsSchedulesARefresh() throws Exception {
        // A retry_seconds of 600 asks for a refresh 600 s after a success.
        packageApp().retrySeconds = 600;
        packageApp().placements.put("p1", new JSONObject().put("reward", 1));
        init("acc");
        await(() -> PreferenceHelper.isCacheValid(context, AbtKeys.PRIMARY_CONFIG_KEY) && retryScheduled());

        packageApp().placements.put("p1", new JSONObject().put("reward", 2));
        advance(599999);
        assertEquals(1, backend.requestsTo("/abt").size());
        advance(1);
        AbtConfigManager manager = AbtConfigManager.getInstance("acc");
        await(() -> manager.getAbtConfig(context, "p1").optInt("reward") == 2 && retryScheduled());
    }

    @Test
    public void aMissingPlacementIsReportedOnceADay() throws Exception {
        packageApp().placements.put("p1", new JSONObject());
        init("acc");
        await(() -> PreferenceHelper.isCacheValid(context, AbtKeys.PRIMARY_CONFIG_KEY));
        AbtConfigManager manager = AbtConfigManager.getInstance("acc");

        manager.getAbtConfig(context, "none");
        manager.getAbtConfig(context, "none");
        // Backdating the last report by 25 h lets the next miss be reported again; the two before
        // it send one stat.
        PreferenceHelper.saveTimestamp(context, AbtKeys.STAT_KEY_PRIMARY, System.currentTimeMillis() - 25 * 3600 * 1000L);
        manager.getAbtConfig(context, "none");

        await(() -> backend.requestsTo("/stat").size() == 2);
        Thread.sleep(300);
        assertEquals(2, backend.requestsTo("/stat").size());
        assertEquals("b", backend.requestsTo("/stat").get(0).form.get("__abt_config"));
    }

    /** Whether the manager has posted its next run, so its last answer is handled. */
    private static boolean retryScheduled() {
        // A next-task time of zero means nothing is posted.
        return !shadowOf(getMainLooper()).getNextScheduledTaskTime().isZero();
    }

    private com.up.ads.backend.BackendStandIn.App packageApp() {
        return backend.app(context.getPackageName());
    }
}
