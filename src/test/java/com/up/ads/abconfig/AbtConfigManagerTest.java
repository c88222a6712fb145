package com.up.ads.abconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
        for (String name : new String[]{"sInstance", "sDefaultInstance", "gameAccountId"}) {
            Field field = AbtConfigManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private void init(String accountId) {
        AbtConfigManager.getInstance(accountId).init(context, accountId, true, 1, "src", "secret", 30, new String[]{"coins"});
        advance(0);
    }

    @Test
    public void initFetchesAndServesEachPlacement() throws Exception {
        BackendStandIn_app().placements.put("p1", new JSONObject().put("reward", 10));
        BackendStandIn_app().placements.put("p2", new JSONObject().put("reward", 20));
        init("acc");
        await(() -> PreferenceHelper.isCacheValid(context, AbtKeys.PRIMARY_CONFIG_KEY));

        AbtConfigManager manager = AbtConfigManager.getInstance("acc");
        assertEquals(10, manager.getAbtConfig(context, "p1").getInt("reward"));
        assertEquals(20, manager.getAbtConfig(context, "p2").getInt("reward"));
        assertNull(manager.getAbtConfig(context, "unknown"));
        await(() -> backend.requestsTo("/stat").size() == 1);
        assertEquals("_NEW_ABT_E", backend.requestsTo("/stat").get(0).form.get("__event"));
        assertEquals("unknown", backend.requestsTo("/stat").get(0).form.get("__placement_id"));
    }

    private com.up.ads.backend.BackendStandIn.App BackendStandIn_app() {
        return backend.app(context.getPackageName());
    }
}
