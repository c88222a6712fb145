package com.up.ads.abconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sm.up.decode.UpDecode;
import com.up.ads.BackendTest;
import com.up.ads.backend.BackendStandIn.Request;
import com.up.ads.common.AdsCore.EventTracker;
import com.up.ads.remote.RankInfo;
import com.up.ads.strings.AbtKeys;
import com.up.channel.ChannelConfig;
import com.up.channel.UpAnalysis;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class AbConfigFetcherTest extends BackendTest {

    @Test
    public void fetchAdConfigPostsToTheAppsAddressAndAnswersItsData() throws Exception {
        backend.app("app1_google").results.put("adconfig", "ads-v1");
        EventTracker.extraParams.put("profile_id", "u9");
        Result<String> result = new Result<>();
        AbConfigFetcher.fetchAdConfig(result);

        assertEquals("ads-v1", result.await().value);
        Request request = backend.requestsTo("/adconfig/app1_google").get(0);
        assertEquals("app1", request.form.get("app_id"));
        assertEquals("u9", request.form.get("profile_id"));
        // The SDK makes up session_id, so only its presence is checked.
        assertFalse(request.form.get("session_id").isEmpty());
    }

    @Test
    public void fetchDecodedAdConfigSavesTheEncodedAnswerOnlyOn200() throws Exception {
        File saved = new File(context.getFilesDir(), AbtKeys.AB_CONFIG_FILE);
        assertTrue(new Result<String>() {{ AbConfigFetcher.fetchDecodedAdConfig(this); }}.await().failed);
        assertFalse(saved.exists());

        backend.app("app1_google").results.put("config", "cfg");
        Result<String> result = new Result<>();
        AbConfigFetcher.fetchDecodedAdConfig(result);
        assertEquals("cfg", result.await().value);
        // The file holds the answer still encoded; decoded, it is the whole response, whose result
        // field is the config.
        String decoded = UpDecode.decodeTextForString(new String(Files.readAllBytes(saved.toPath()), "UTF-8"), null);
        assertEquals("cfg", new JSONObject(decoded).getString(AbtKeys.KEY_RESULT));
    }

    @Test
    public void anAnswerThatIsNotEncodedDecodesToNothing() {
        // Text that is not in the encoding decodes to "" instead of throwing; encoding then
        // decoding gives back the text.
        assertEquals("", UpDecode.decodeTextForString("{\"response_code\":200}", null));
        assertEquals("{\"a\":1}", UpDecode.decodeTextForString(UpDecode.encodeTextForString("{\"a\":1}", null), null));
    }

    @Test
    public void postCallbackSendsTheDataWithTheIdsInTheAddress() throws Exception {
        UpAnalysis.setUserId("u1");
        Result<String> result = new Result<>();
        // The payload goes in the body; the user, a fixed code, the package name, type and value
        // go in the query.
        AbConfigFetcher.postCallback(context, "payload", "coins", "5", result);

        assertEquals("u1:coins:5", result.await().value);
        Request request = backend.requestsTo("/cb").get(0);
        assertEquals("payload", request.body);
        assertEquals("callback.example", request.host);
        assertEquals("user=u1&code=3008&product=" + context.getPackageName() + "&type=coins&value=5", request.query);
    }

    @Test
    public void postCallbackWithoutAUserIdSendsNothingAndNeverAnswers() throws Exception {
        UpAnalysis.setUserId(null);
        Result<String> result = new Result<>();
        AbConfigFetcher.postCallback(context, "payload", "coins", "5", result);

        // 1.5 s without an answer stands for never: without a user id nothing is sent and the
        // callback is not called.
        assertFalse(result.answered(1500));
        assertTrue(backend.requestsTo("/cb").isEmpty());
    }

    @Test
    public void fetchRanksNeedsBothFields() throws Exception {
        assertTrue(new Result<RankInfo>() {{ AbConfigFetcher.fetchRanks(this); }}.await().failed);

        backend.rankFirst = "12";
        backend.rankSecond = "40";
        RankInfo ranks = new Result<RankInfo>() {{ AbConfigFetcher.fetchRanks(this); }}.await().value;
        assertEquals("12", ranks.first);
        assertEquals("40", ranks.second);
    }

    @Test
    public void checkHostsReachableAnswersTheFirstReplyAndFailsOnlyWhenAllFail() throws Exception {
        backend.country = "DE";
        // Any country answer gives TRUE and the failure text gives FALSE; the call fails only when
        // no address answers at all.
        assertEquals(Boolean.TRUE, new Result<Boolean>() {{ AbConfigFetcher.checkHostsReachable(this); }}.await().value);

        backend.country = null;
        assertEquals(Boolean.FALSE, new Result<Boolean>() {{ AbConfigFetcher.checkHostsReachable(this); }}.await().value);

        for (int i = 0; i < ServerUrls.SERVER_URLS.length; i++) {
            // Nothing listens on port 1, so every address fails to connect.
            ServerUrls.SERVER_URLS[i] = "http://127.0.0.1:1/get_country_code";
        }
        assertTrue(new Result<Boolean>() {{ AbConfigFetcher.checkHostsReachable(this); }}.await().failed);
    }

    @Test
    public void fetchStatConfigAnswersTheResultOnlyOn200() throws Exception {
        Result<String> unknown = new Result<String>() {{ AbConfigFetcher.fetchStatConfig(this); }}.await();
        assertTrue(unknown.failed);
        // A non-200 answer fails with a null exception.
        assertNull(unknown.error);

        backend.app("app1_google").results.put("stat", "stat-v2");
        assertEquals("stat-v2", new Result<String>() {{ AbConfigFetcher.fetchStatConfig(this); }}.await().value);
    }

    @Test
    public void theOverseasFlagPicksTheAddress() throws Exception {
        ChannelConfig.IS_OVERSEAS = false;
        new Result<String>() {{ AbConfigFetcher.fetchStatConfig(this); }}.await();
        ChannelConfig.IS_OVERSEAS = true;
        new Result<String>() {{ AbConfigFetcher.fetchStatConfig(this); }}.await();

        // Requests come in order: the domestic one first, then the overseas one.
        assertEquals("ads-cn.example", backend.requestsTo("/stat").get(0).host);
        assertEquals("ads-global.example", backend.requestsTo("/stat").get(1).host);
    }

    @Test
    public void checkGdprIpAnswersWhetherTheCountryIsInTheEu() throws Exception {
        Result<String> unknown = new Result<String>() {{ AbConfigFetcher.checkGdprIp(this); }}.await();
        assertTrue(unknown.failed);

        backend.country = "FR";
        assertEquals("1", new Result<String>() {{ AbConfigFetcher.checkGdprIp(this); }}.await().value);
        backend.country = "JP";
        assertEquals("0", new Result<String>() {{ AbConfigFetcher.checkGdprIp(this); }}.await().value);
    }

    @Test
    public void requestBiddingIsSignedAndDecodesItsAnswer() throws Exception {
        backend.app("app1_google").results.put("bidding", "{\"price\":2}");
        Result<String> result = new Result<>();
        AbConfigFetcher.requestBidding("creative", "slot7", result);

        assertEquals("{\"price\":2}", result.await().value);
        Request request = backend.requestsTo("/bidding").get(0);
        assertEquals("slot7", request.form.get("slot_id"));
        assertEquals("creative", request.form.get("content"));
    }

    @Test
    public void requestBiddingFailsWithoutA200() throws Exception {
        Result<String> unknown = new Result<String>() {{ AbConfigFetcher.requestBidding("c", "s", this); }}.await();
        assertEquals("response is not 200", unknown.error.getMessage());
    }

    @Test
    public void reportCodeAndPingUrlReachTheServer() throws Exception {
        AbConfigFetcher.reportCode(7);
        AbConfigFetcher.pingUrl("https://stats.example/ping?x=1");

        await(() -> backend.requestsTo("/report").size() == 1 && backend.requestsTo("/ping").size() == 1);
        assertEquals("app=app1_google&code=7", backend.requestsTo("/report").get(0).query);
        assertEquals("x=1", backend.requestsTo("/ping").get(0).query);
    }
}
