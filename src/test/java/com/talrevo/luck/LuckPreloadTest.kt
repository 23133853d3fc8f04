/*
 * Checks LuckHelper's preload path over the APSDK and APAdManager test classes. Ads are stocked
 * per placement with an eCPM, preloadAd is started and listeners are attached, and idling the main
 * looper delivers the results. Across a round LuckHelper keeps the ATAdInfo with the highest eCPM.
 * It records that eCPM once as YSky's first eCPM and sends one ad_preload event through AppLog. A
 * second round shows a better ad replacing atAdInfo without touching the stored first eCPM.
 */
package com.talrevo.luck

import android.app.Activity
import android.os.Looper
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.publish.core.api.APAdManager
import com.anythink.publish.core.api.APAdPreloadListener
import com.anythink.publish.core.api.APAdSourceStatusListener
import com.anythink.publish.core.api.APExtraInfo
import com.anythink.publish.core.api.APSDK
import com.bytedance.applog.AppLog
import com.talrevo.base.YSky
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.luck.listener.YSourceCallBack
import com.talrevo.luck.utils.LuckHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Init, preload of several placements, best eCPM, preload event once.
@RunWith(RobolectricTestRunner::class)
class LuckPreloadTest {
    private val sources = mutableListOf<String>()
    private val cb = object : YSourceCallBack {
        override fun onResult(placementId: String, adInfo: ATAdInfo?, adError: AdError?) {
            sources.add("$placementId:${adInfo?.ecpm}:${adError != null}")
        }
    }

    @Before
    fun reset() {
        AppLog.eventNames.clear()
        AppLog.eventParams.clear()
        // atAdInfo and the first eCPM must start empty, otherwise the first round would be
        // compared against values from an earlier test.
        LuckHelper.atAdInfo = null
        YSky.setFirstEcpm(0.0)
        APSDK.setPreloadListener(null)
    }

    /**
     * AppLog keeps names and params in parallel lists; this keeps the params whose name at the
     * same index matches.
     */
    private fun events(name: String) = AppLog.eventParams.filterIndexed { i, _ -> AppLog.eventNames[i] == name }

    @Test
    fun preloadKeepsBestEcpmAndStoresItOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        LuckHelper.init(activity, "app1", "key1")
        assertEquals("app1", APSDK.appId)
        // init passes the app id through and copies YSky's debug flag.
        assertEquals(YSky.isLogDebug(), APSDK.logDebug)

        val ap = APAdManager.getInstance()
        // pl_n holds two ads, 12.0 and 30.5; the other stocked placements hold one each.
        ap.stockAd("pl_n", "0", 12.0, ATNativeMaterial())
        ap.stockAd("pl_n", "0", 30.5, ATNativeMaterial())
        val best = ap.stockAd("pl_r", "1", 55.0, null)
        ap.stockAd("pl_i", "3", 20.0, null)
        ap.stockAd("pl_s", "4", 8.0, null)
        // pl_x is requested but never stocked, so it is the placement that fails.
        val map = linkedMapOf(
            "pl_n" to LuckTypeId.NATIVE, "pl_r" to LuckTypeId.REWARD, "pl_i" to LuckTypeId.INSERT,
            "pl_s" to LuckTypeId.SPLASH, "pl_x" to LuckTypeId.INSERT
        )
        val loaded = mutableListOf<String>()
        var finished = 0
        // The listeners are attached after preloadAd returns yet still hear every result, because
        // delivery waits for the main looper idle below.
        LuckHelper.preloadAd(activity, map, object : APAdSourceStatusListener {})
        LuckHelper.setAdSourceStatusListenerForPlacementId(ArrayList(map.keys), cb)
        LuckHelper.setPreloadListener(object : APAdPreloadListener {
            override fun onAdLoadSuccess(p0: String?, p1: APExtraInfo?) { loaded.add(p0!!) }
            override fun onAdLoadFail(p0: String?, p1: AdError?) { loaded.add("fail:$p0") }
            override fun onFinished() { finished++ }
        })
        shadowOf(Looper.getMainLooper()).idle()

        // 55.0 on pl_r beats 30.5, 20.0 and 8.0, so pl_r's ad info is the one kept.
        assertSame(best, LuckHelper.atAdInfo)
        assertEquals(6, sources.size)
        assertTrue(sources.contains("pl_n:30.5:false") && sources.contains("pl_x:0.0:true"))
        // Load results arrive in map order, with the unstocked placement reported as a failure,
        // and onFinished fires once for the round.
        assertEquals(listOf("pl_n", "pl_r", "pl_i", "pl_s", "fail:pl_x"), loaded)
        assertEquals(1, finished)
        assertEquals(55.0, YSky.getFirstEcpm(), 0.0)
        // Exactly one ad_preload event, carrying the best placement and its eCPM.
        val preload = events("ad_preload")
        assertEquals(1, preload.size)
        assertEquals("pl_r", preload[0].getString("ad_placement_id"))
        assertEquals(55.0, preload[0].getDouble("ad_ecpm"), 0.0)
        assertEquals(5, preload[0].getInt("ad_type"))
        assertEquals(8, events("ad_filled_success").size) // preloadAd's listeners and the preload listener
        assertEquals("pl_x", events("ad_show_failed").single().getString("ad_physical_id"))

        // A later round with a better ad, seen through the format-wide listeners: kept, not stored again.
        val better = ap.stockAd("pl_r2", "1", 99.0, null)
        LuckHelper.setAdSourceStatusListenerForFormat(cb)
        LuckHelper.preloadAd(activity, mapOf("pl_r2" to LuckTypeId.REWARD), object : APAdSourceStatusListener {})
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(better, LuckHelper.atAdInfo)
        assertEquals("pl_r2:99.0:false", sources.last())
        // The second round also finishes, raising the count to 2.
        assertEquals(2, finished)
        assertEquals(55.0, YSky.getFirstEcpm(), 0.0)
        assertEquals(1, events("ad_preload").size)
    }
}
