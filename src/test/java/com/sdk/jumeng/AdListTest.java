/*
 * Robolectric test of JMSApi.setUpdateADList. It stocks each placement with an eCPM, feeds a
 * five-item list, and checks which placements get local extras. It also checks that preloading
 * finishes asynchronously with the best eCPM among preloaded placements, and that bad list text
 * leaves the stored list alone.
 */
package com.sdk.jumeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.anythink.publish.core.api.APAdManager;
import com.anythink.publish.core.api.APSDK;
import com.sdk.jumeng.entity.JMAdItem;
import com.talrevo.luck.utils.LuckHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdListTest {
    /**
     * Five items: two splashes with timeouts 3 and 9, a reward, one switched off by on_off 0, and
     * one with preload 0.
     */
    private static final String LIST = "["
            + "{\"on_off\":1,\"preload\":1,\"placement_id\":\"l_splash\",\"ad_type\":0,\"request_timeout\":3},"
            + "{\"on_off\":1,\"preload\":1,\"placement_id\":\"l_reward\",\"ad_type\":1},"
            + "{\"on_off\":1,\"preload\":1,\"placement_id\":\"l_splash2\",\"ad_type\":0,\"request_timeout\":9},"
            + "{\"on_off\":0,\"preload\":1,\"placement_id\":\"l_off\",\"ad_type\":4},"
            + "{\"on_off\":1,\"preload\":0,\"placement_id\":\"l_lazy\",\"ad_type\":3}]";

    @Test
    public void adListPreloadsItsPlacementsAndKeepsTheBestEcpm() throws Exception {
        Activity activity = TestSupport.initSdk();
        LuckHelper.init(activity, "app", "key");
        LuckHelper.setAtAdInfo(null);
        APAdManager ads = APAdManager.getInstance();
        // l_off and l_lazy carry 99.0, above every preloaded eCPM, so the later 30.0 result shows
        // they were left out.
        ads.stockAd("l_splash", "4", 12.5, null);
        ads.stockAd("l_reward", "1", 30.0, null);
        ads.stockAd("l_splash2", "4", 8.0, null);
        ads.stockAd("l_off", "3", 99.0, null);
        ads.stockAd("l_lazy", "0", 99.0, null);
        final boolean[] finished = {false};

        assertEquals(-1, JMSApi.getInstance().getPreloadFinished(), 0);
        JMSApi.getInstance().setUpdateADList(activity, LIST, () -> finished[0] = true);
        List<JMAdItem> stored = JMConstant.getInstance().getListAd();
        assertEquals(5, stored.size());
        // 3000 matches l_splash's request_timeout of 3 times 1000, so the later l_splash2 with 9
        // does not override it.
        assertEquals(3000, APSDK.localExtraForSplash.get("fetch_timeout"));
        // The reward placement's local extra carries the configured channel.
        assertEquals("test_channel", APSDK.localExtraForPlacement.get("l_reward").get("channel"));
        assertTrue(APSDK.localExtraForPlacement.containsKey("l_splash2"));
        assertFalse(APSDK.localExtraForPlacement.containsKey("l_off"));
        assertFalse(APSDK.localExtraForPlacement.containsKey("l_lazy"));
        // A value of -1 means not finished; it is still -1 right after the call, so preloading
        // runs asynchronously.
        assertEquals(-1, JMSApi.getInstance().getPreloadFinished(), 0);

        TestSupport.await(() -> finished[0]);
        assertEquals(30.0, JMSApi.getInstance().getPreloadFinished(), 0);
        // Also waits for an ad watch report whose type is -2.
        TestSupport.await(() -> TestSupport.server.adWatches.stream().anyMatch(watch -> watch.get("type").equals(-2.0)));

        // Empty and unparsable list text are ignored: the stored list stays the same object.
        JMSApi.getInstance().setUpdateADList(activity, "", null);
        JMSApi.getInstance().setUpdateADList(activity, "not a list", null);
        assertSame(stored, JMConstant.getInstance().getListAd());
    }
}
