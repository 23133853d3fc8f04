/*
 * Drives YTOAPANative against stocked ATNativeMaterial. show() stocks a material under a placement
 * and wires a fresh container, the listener, the layout status and the page into the ad. It then
 * calls onLoad and idles the main looper. Tests check the rendered views, the YPostListener
 * callbacks recorded in heard, and AppLog events read back by name. Self-rendered materials fill
 * fixed view ids in either of two layouts, template materials are found by their text, and an
 * unstocked placement takes the failure path.
 */
package com.talrevo.luck

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNativeImageView
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.publish.core.api.APAdManager
import com.anythink.publish.core.api.APExtraInfo
import com.anythink.publish.core.api.APSDK
import com.bytedance.applog.AppLog
import com.talrevo.luck.listener.YPostListener
import com.talrevo.luck.na_and_vi.YTOAPANative
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// YTOAPANative shows, tracks and reports a native ad, or its failure.
@RunWith(RobolectricTestRunner::class)
class NativeAdTest {
    private lateinit var activity: Activity
    private val heard = mutableListOf<String>()
    private val listener = object : YPostListener {
        override fun onAdLoadFail(placementId: String?, error: AdError?) { heard.add("fail:$placementId") }
        override fun onAdImpressed(p: String?, a: ATAdInfo?, e: APExtraInfo?) { heard.add("impressed:$p") }
        override fun onAdClicked(p: String?, a: ATAdInfo?, e: APExtraInfo?) { heard.add("clicked") }
        override fun onAdClose(p: String?, a: ATAdInfo?, e: APExtraInfo?) { heard.add("closed") }
    }

    @Before
    fun setUp() {
        // AppLog's lists and the preload listener are static and would otherwise carry over from
        // earlier tests.
        AppLog.eventNames.clear()
        AppLog.eventParams.clear()
        APSDK.setPreloadListener(null)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        APSDK.init(activity, "app1", "key1")
    }

    private fun events(name: String) = AppLog.eventParams.filterIndexed { i, _ -> AppLog.eventNames[i] == name }

    private fun show(luckId: String, status: Int, material: ATNativeMaterial?): Pair<FrameLayout, YTOAPANative> {
        // The texts derive from the placement id, so nat_0 shows T-nat_0, D-nat_0 and Go.
        material?.apply { title = "T-$luckId"; descriptionText = "D-$luckId"; callToActionText = "Go" }
        // A null material leaves the placement unstocked, which the failure test relies on;
        // stocked ads carry eCPM 10.0, as the click event later shows.
        if (material != null) APAdManager.getInstance().stockAd(luckId, "0", 10.0, material)
        val container = FrameLayout(activity)
        // The container becomes the content view so the rendered ad is attached and its views can
        // be clicked.
        activity.setContentView(container)
        val ad = YTOAPANative()
        ad.activity = activity
        ad.viewGroup = container
        ad.luckId = luckId
        ad.yPostListener = listener
        ad.status = status
        ad.mFromPage = "Game"
        ad.onLoad()
        shadowOf(Looper.getMainLooper()).idle()
        return container to ad
    }

    /**
     * Collects every TextView depth first; the template test has no ids to look up, so it finds
     * views by their text.
     */
    private fun texts(v: View): List<TextView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)

    @Test
    fun selfRenderedInBothLayouts() {
        // Status 0 and 1 select the two self-render layouts; heard is cleared on each pass but
        // AppLog events are not, so the counts after the loop cover both passes.
        for (status in 0..1) {
            heard.clear()
            val m = ATNativeMaterial().apply { iconImageUrl = "icon.png"; mainImageUrl = "main.png" }
            val (c, ad) = show("nat_$status", status, m)
            assertEquals("T-nat_$status", c.findViewById<TextView>(R.id.custom_g_title).text.toString())
            assertEquals("D-nat_$status", c.findViewById<TextView>(R.id.custom_t_desc).text.toString())
            assertEquals("Go", c.findViewById<TextView>(R.id.custom_t_btn).text.toString())
            // The icon and the main image each go into an ATNativeImageView child of their
            // holders.
            assertEquals("icon.png", (c.findViewById<ViewGroup>(R.id.custom_t_logo).getChildAt(0) as ATNativeImageView).imageUrl)
            assertEquals("main.png", (c.findViewById<ViewGroup>(R.id.custom_t_fl_video).getChildAt(0) as ATNativeImageView).imageUrl)
            // layout 2 puts the media first
            assertEquals(status == 1, c.findViewById<ViewGroup>(R.id.mSelfRenderView).getChildAt(0).id == R.id.custom_t_fl_video)
            // After the impression, the button click and the dislike click must produce a click
            // and a close, in that order.
            c.findViewById<View>(R.id.custom_t_btn).performClick()
            c.findViewById<View>(R.id.custom_g_dislike).performClick()
            assertEquals(listOf("impressed:nat_$status", "clicked", "closed"), heard)
            // onRecycle removes the rendered views from the container.
            ad.onRecycle()
            assertNull(c.findViewById<View>(R.id.custom_g_title))
        }
        // One show event per pass; the last click comes from the second pass and carries the page
        // from mFromPage and the stocked eCPM.
        assertEquals(2, events("ad_show_success").size)
        val click = events("ad_click").last()
        assertEquals("nat_1", click.getString("ad_physical_id"))
        assertEquals("Game", click.getString("ad_page"))
        assertEquals(3, click.getInt("ad_type"))
        assertEquals(10.0, click.getDouble("ad_ecpm"), 0.0)
    }

    @Test
    fun templateAd() {
        // nativeExpress selects the template path; the texts are still shown, but under no known
        // ids.
        val (c, _) = show("nat_t", 0, ATNativeMaterial().apply { nativeExpress = true })
        val shown = texts(c).associateBy { it.text.toString() }
        assertTrue(shown.keys.containsAll(listOf("T-nat_t", "D-nat_t", "Go")))
        shown.getValue("Go").performClick()
        // Only the impression and the click are heard, since nothing here triggers a close.
        assertEquals(listOf("impressed:nat_t", "clicked"), heard)
        assertEquals("nat_t", events("ad_click").single().getString("ad_physical_id"))
    }

    @Test
    fun unstockedPlacementFails() {
        show("nat_none", 0, null)
        // The load failure for the placement is the only callback.
        assertEquals(listOf("fail:nat_none"), heard)
        val failed = events("ad_show_failed").single()
        assertEquals("nat_none", failed.getString("ad_physical_id"))
        // The show-failed event names the placement, and its error text includes 4001.
        assertTrue(failed.getString("error_info").contains("4001"))
        // The load event records the page as Activity, not the Game value set through mFromPage.
        assertEquals("Activity", events("ad_onLoad").first().getString("ad_page"))
    }
}
