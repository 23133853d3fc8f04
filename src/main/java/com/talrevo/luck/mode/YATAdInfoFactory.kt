/*
 * Both builders start from an object holding luckId. create nests adInfo's toString parsed as a
 * JSON object, which throws JSONException when that text is not one.
 */
package com.talrevo.luck.mode

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import org.json.JSONObject

/** JSON text describing an ad result, as passed to YPostListener.onFail. */
object YATAdInfoFactory {
    @JvmStatic
    fun create(luckId: String, adInfo: ATAdInfo?): String {
        val json = JSONObject().put("luckId", luckId)
        if (adInfo != null) json.put("adInfo", JSONObject(adInfo.toString()))
        return json.toString()
    }

    @JvmStatic
    fun createFail(luckId: String, adError: AdError?): String {
        // putOpt skips a null value, so createFail("x", null) gives {"luckId":"x"}.
        return JSONObject().put("luckId", luckId).putOpt("error", adError?.fullErrorInfo).toString()
    }
}
