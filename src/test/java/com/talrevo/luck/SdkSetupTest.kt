/*
 * Checks that LuckHelper passes its custom map to APSDK unchanged, and that it starts TTAdSdk only
 * on the first of two calls, with a fixed set of settings. The checks read back the static fields
 * that the stubs fill, APSDK.customMap and TTAdSdk.config, after the helper calls.
 */
package com.talrevo.luck

import com.anythink.publish.core.api.APSDK
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.talrevo.luck.utils.LuckHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The custom map reaches the aggregation SDK; the second SDK starts once.
@RunWith(RobolectricTestRunner::class)
class SdkSetupTest {
    @Test
    fun customMapAndSecondSdk() {
        val map = mapOf<String, Any>("user_id" to "u1")
        LuckHelper.initCustomMap(map)
        // assertSame passes only for the very same map object; an equal copy would fail.
        assertSame(map, APSDK.customMap)

        LuckHelper.sInit = false
        val app = RuntimeEnvironment.getApplication()
        // TTAdSdk.init overwrites config on every call, so if config still holds "tt1" and "Game"
        // after the next call, that call never reached init.
        LuckHelper.initTTSdk(app, "tt1", "Game")
        LuckHelper.initTTSdk(app, "tt2", "Other")
        val c = TTAdSdk.config
        assertEquals("tt1", c.appId)
        assertEquals("Game", c.appName)
        assertEquals(TTAdConstant.TITLE_BAR_THEME_DARK, c.titleBarTheme)
        // assertArrayEquals compares contents in order, so Wi-Fi must come before 4G.
        assertArrayEquals(intArrayOf(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_4G), c.directDownloadNetworkType)
        assertTrue(c.asyncInit && c.allowShowNotify && c.allowShowPageWhenScreenLock)
        assertFalse(c.useTextureView || c.supportMultiProcess)
    }
}
