/*
 * Turns ad lifecycle events (load request, fill, load failure, show, click, completion and
 * preload) into flat JSON payloads and passes each one to a matching JuliangAnalytics call. Every
 * method builds a new JSONObject, fills the shared fields first (ad_sdk from sdkType, ad_type,
 * ad_page, ad_physical_id), then adds whatever the ATAdInfo carries, and sends the object in one
 * call. The only shared state is sdkType, which each call reads at that moment. The methods do not
 * depend on one another or on call order, and none of them lets an exception reach the caller.
 */
package com.talrevo.luck.tracker

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.talrevo.base.ybase.JuliangAnalytics
import org.json.JSONObject

/**
 * 一、Topon 全局字段
 * "当前事件是由 Topon SDK 上报的"
 * ad_sdk 	    int 	1:Toponsdk上报
 * ad_type 	    int 	广告形式：1:开屏，2:激励视频，3:Banner，4:原生，5:插屏
 * ad_page 	    string 	广告展示页面
 * ad_placement_name string 广告位名称（自定义字段）
 * ad_placement_id string 	广告位id
 * ad_physical_id string 	广告类型的物理ID（可任意指定，仅用于区分广告类型，格式例如：kaiping01，chaping02等，自定义字段）
 *
 * 二、广告信息
 * ad_app_name string 广告包名
 * ad_source_id string NetworkId
 * ad_ecpm float 广告eCPM
 * error_info string 加载失败或展示失败时，返回的错误信息
 * segment_id string 分层id
 * ab_test_id    string ab分组id
 * scenario_id   string 场景id
 * sub_channel    string 子渠道
 * ad_channel   string 语言渠道
 * scenario_reward_name   string 奖励名称
 * scenario_reward_number  int奖励数量
 */
class AdTracker {
    companion object{
        /**
         * This is written into ad_sdk on every payload when the call is made. Until something
         * assigns it, every event goes out with 0, not the 1 that the header table lists for the
         * Topon SDK.
         */
        var sdkType = 0
        /*其他广告事件 ad_load */
        /**
         * 广告加载
         */
        @JvmStatic
        fun adLoad(activity : String, luckId : String, luckTypeId : Int){
            // Any JSONException from a put, or any exception from the analytics call, is caught
            // and printed. The event is then lost, but the ad flow that called in is never
            // interrupted.
            try {
                val adInfoJsonObject = JSONObject()
                adInfoJsonObject.putOpt("ad_sdk", sdkType)
                adInfoJsonObject.putOpt("ad_type", luckTypeId)
                adInfoJsonObject.putOpt("ad_page", activity)
                // No ATAdInfo is available at load time, so the placement name and id are sent as
                // empty strings. The caller's luckId is the only identifier for the slot.
                adInfoJsonObject.putOpt("ad_placement_name", "")
                adInfoJsonObject.putOpt("ad_placement_id", "")
                adInfoJsonObject.putOpt("ad_physical_id", luckId)
                JuliangAnalytics.ad_onLoad(adInfoJsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 广告填充成功
         */
        @JvmStatic
        fun adLoadSuccessTracker(activity : String?, luckId : String, luckTypeId : Int, adInfo : ATAdInfo? =null, fillTime : Long? = 0, filled_source : Int? = 2){
            // 从广告信息的 JSON 中读取 wf_id，解析失败时为空串
            var wf_id = ""
            // The code parses adInfo's string form as a JSON object to read wf_id. For a string
            // like {"wf_id":"123"} the result is "123", and getString turns a numeric 123 into
            // "123" as well. If the key is missing, the result is "". If adInfo is null or its
            // text is not valid JSON, the exception is swallowed and wf_id stays "".
            try{
                wf_id = if(JSONObject(adInfo?.toString()).has("wf_id")){
                    JSONObject(adInfo?.toString()).getString("wf_id")
                }else{
                    ""
                }
            }catch (e : Exception){}


            // putOpt skips a key whose value is null. When adInfo is null, or one of its getters
            // returns null, that key is left out of the payload instead of being sent as JSON
            // null.
            try {
                val adInfoJsonObject = JSONObject()
                adInfoJsonObject.putOpt("ad_sdk", sdkType)
                adInfoJsonObject.putOpt("ad_type", luckTypeId)
                adInfoJsonObject.putOpt("ad_page", activity)
                adInfoJsonObject.putOpt("ad_placement_name", "")
                adInfoJsonObject.putOpt("ad_platform", adInfo?.networkFirmId)
                adInfoJsonObject.putOpt("ad_id", adInfo?.networkPlacementId)
                adInfoJsonObject.putOpt("ad_source_id", adInfo?.adsourceId)
                adInfoJsonObject.putOpt("ad_placement_id", adInfo?.topOnPlacementId)
                adInfoJsonObject.putOpt("ad_physical_id", luckId)
                adInfoJsonObject.putOpt("ad_ecpm", adInfo?.ecpm)
                adInfoJsonObject.putOpt("segment_id",adInfo?.segmentId)
                adInfoJsonObject.putOpt("scenario_id",adInfo?.scenarioId)
                adInfoJsonObject.putOpt("sub_channel",adInfo?.subChannel)
                adInfoJsonObject.putOpt("ad_channel",adInfo?.channel)
                adInfoJsonObject.putOpt("ab_test_id",adInfo?.aBTestId)
                adInfoJsonObject.putOpt("scenario_reward_name",adInfo?.scenarioRewardName)
                adInfoJsonObject.putOpt("scenario_reward_number",adInfo?.scenarioRewardNumber)
                // filled_source defaults to 2. A caller that explicitly passes null drops the key
                // from the payload entirely, because putOpt skips null values.
                adInfoJsonObject.putOpt("filled_source", filled_source)
                adInfoJsonObject.putOpt("wf_id", wf_id)
                // fillTime defaults to 0, so callers that do not measure fill time still send
                // fill_time with the value 0.
                adInfoJsonObject.putOpt("fill_time", fillTime)
                JuliangAnalytics.ad_filled_success(adInfoJsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 广告加载失败
         */
        @JvmStatic
        fun adLoadFailedTracker(activity : String?, luckId : String, luckTypeId : Int, adError : AdError?){
            // A failed load has no ATAdInfo, so platform, id, placement and app name go out as
            // empty strings and ad_ecpm as 0. This keeps these keys present on failure events.
            try {
                val adInfoJsonObject = JSONObject()
                adInfoJsonObject.putOpt("ad_sdk", sdkType)
                adInfoJsonObject.putOpt("ad_platform", "")
                adInfoJsonObject.putOpt("ad_id", "")
                adInfoJsonObject.putOpt("ad_type", luckTypeId)
                adInfoJsonObject.putOpt("ad_page", activity)
                adInfoJsonObject.putOpt("ad_placement_name", "")
                adInfoJsonObject.putOpt("ad_placement_id", "")
                adInfoJsonObject.putOpt("ad_physical_id", luckId)
                adInfoJsonObject.putOpt("ad_ecpm", 0)
                adInfoJsonObject.putOpt("ad_app_name", "")
                // When adError is null, error_info is left out rather than sent empty. Otherwise
                // it carries the SDK's full error text.
                adInfoJsonObject.putOpt("error_info", adError?.fullErrorInfo)
                // The failure payload is sent through JuliangAnalytics.ad_show_failed.
                JuliangAnalytics.ad_show_failed(adInfoJsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 广告成功显示
         */
        @JvmStatic
        fun adShowSuccessTracker(activity : String?, luckId : String, luckTypeId : Int, adInfo : ATAdInfo?, filled_source : Int? = 2, showTime : Long? = 0){

            // This reads wf_id the same way as adLoadSuccessTracker. Any failure, including a null
            // adInfo, leaves it as "".
            var wf_id = ""
            try{
                wf_id = if(JSONObject(adInfo?.toString()).has("wf_id")){
                    JSONObject(adInfo?.toString()).getString("wf_id")
                }else{
                    ""
                }
            }catch (e : Exception){
            }

            try {
                val adInfoJsonObject = JSONObject()
                adInfoJsonObject.putOpt("ad_sdk", sdkType)
                adInfoJsonObject.putOpt("ad_platform", adInfo?.networkFirmId)
                adInfoJsonObject.putOpt("ad_id", adInfo?.networkPlacementId)
                adInfoJsonObject.putOpt("ad_source_id", adInfo?.adsourceId)
                adInfoJsonObject.putOpt("ad_placement_id", adInfo?.topOnPlacementId)
                adInfoJsonObject.putOpt("ad_type", luckTypeId)
                adInfoJsonObject.putOpt("ad_page", activity)
                adInfoJsonObject.putOpt("ad_placement_name", "")
                adInfoJsonObject.putOpt("ad_physical_id", luckId)
                adInfoJsonObject.putOpt("ad_ecpm", adInfo?.ecpm)
                // A show event always reports complete=false and duration=0. The caller cannot set
                // either value.
                adInfoJsonObject.putOpt("complete", false)
                adInfoJsonObject.putOpt("duration", 0)
                adInfoJsonObject.putOpt("segment_id",adInfo?.segmentId)
                adInfoJsonObject.putOpt("scenario_id",adInfo?.scenarioId)
                adInfoJsonObject.putOpt("sub_channel",adInfo?.subChannel)
                adInfoJsonObject.putOpt("ad_channel",adInfo?.channel)
                adInfoJsonObject.putOpt("ab_test_id",adInfo?.aBTestId)
                adInfoJsonObject.putOpt("scenario_reward_name",adInfo?.scenarioRewardName)
                adInfoJsonObject.putOpt("scenario_reward_number",adInfo?.scenarioRewardNumber)
                adInfoJsonObject.putOpt("filled_source", filled_source)
                adInfoJsonObject.putOpt("wf_id", wf_id)
                // showTime defaults to 0. Passing null explicitly removes show_time from the
                // payload.
                adInfoJsonObject.putOpt("show_time", showTime)
                JuliangAnalytics.ad_show_success(adInfoJsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }



        /**
         * 广告成功被点击
         */
        @JvmStatic
        fun adClickTracker(activity : String?, luckId : String, luckTypeId : Int, adInfo : ATAdInfo?, filled_source : Int? = 2 , clickTime: Long? = 0){

            // This reads wf_id in the same way as the other trackers and falls back to "" on any
            // parse failure.
            var wf_id = ""
            try{
                wf_id = if(JSONObject(adInfo?.toString()).has("wf_id")){
                    JSONObject(adInfo?.toString()).getString("wf_id")
                }else{
                    ""
                }
            }catch (e : Exception){
            }

            try {
                val adInfoJsonObject = JSONObject()
                adInfoJsonObject.putOpt("ad_sdk", sdkType)
                adInfoJsonObject.putOpt("ad_platform", adInfo?.networkFirmId)
                adInfoJsonObject.putOpt("ad_id", adInfo?.networkPlacementId)
                adInfoJsonObject.putOpt("ad_source_id", adInfo?.adsourceId)
                adInfoJsonObject.putOpt("ad_placement_id", adInfo?.topOnPlacementId)
                adInfoJsonObject.putOpt("ad_type", luckTypeId)
                adInfoJsonObject.putOpt("ad_page", activity)
                adInfoJsonObject.putOpt("ad_placement_name", "")
                adInfoJsonObject.putOpt("ad_physical_id", luckId)
                adInfoJsonObject.putOpt("ad_ecpm", adInfo?.ecpm)
                // The click payload sends duration=0 but, unlike the show and complete payloads,
                // has no complete key.
                adInfoJsonObject.putOpt("duration", 0)
                adInfoJsonObject.putOpt("segment_id",adInfo?.segmentId)
                adInfoJsonObject.putOpt("scenario_id",adInfo?.scenarioId)
                adInfoJsonObject.putOpt("sub_channel",adInfo?.subChannel)
                adInfoJsonObject.putOpt("ad_channel",adInfo?.channel)
                adInfoJsonObject.putOpt("ab_test_id",adInfo?.aBTestId)
                adInfoJsonObject.putOpt("scenario_reward_name",adInfo?.scenarioRewardName)
                adInfoJsonObject.putOpt("scenario_reward_number",adInfo?.scenarioRewardNumber)
                adInfoJsonObject.putOpt("filled_source", filled_source)
                adInfoJsonObject.putOpt("wf_id", wf_id)
                // clickTime defaults to 0 and is sent as click_time. An explicit null removes the
                // key.
                adInfoJsonObject.putOpt("click_time", clickTime)
                JuliangAnalytics.ad_click(adInfoJsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 广告加载完毕事件对应
         */
        @JvmStatic
        fun adLoadCompleteTracker(activity : String?, luckId : String, luckTypeId : Int, adInfo : ATAdInfo?, filled_source : Int? = 2){

            // This reads wf_id in the same way as the other trackers and falls back to "" when
            // adInfo is null or does not parse.
            var wf_id = ""
            try{
                wf_id = if(JSONObject(adInfo?.toString()).has("wf_id")){
                    JSONObject(adInfo?.toString()).getString("wf_id")
                }else{
                    ""
                }
            }catch (e : Exception){
            }

            try {
                val adInfoJsonObject = JSONObject()
                adInfoJsonObject.putOpt("ad_sdk", sdkType)
                adInfoJsonObject.putOpt("ad_platform", adInfo?.networkFirmId)
                adInfoJsonObject.putOpt("ad_id", adInfo?.networkPlacementId)
                adInfoJsonObject.putOpt("ad_source_id", adInfo?.adsourceId)
                adInfoJsonObject.putOpt("ad_placement_id", adInfo?.topOnPlacementId)
                adInfoJsonObject.putOpt("ad_physical_id", luckId)
                adInfoJsonObject.putOpt("ad_type", luckTypeId)
                adInfoJsonObject.putOpt("ad_page", activity)
                adInfoJsonObject.putOpt("ad_placement_name", "")
                adInfoJsonObject.putOpt("ad_ecpm", adInfo?.ecpm)
                // Completion events always send complete=true and duration=0. No time field is
                // taken from the caller here.
                adInfoJsonObject.putOpt("complete", true)
                adInfoJsonObject.putOpt("duration", 0)
                adInfoJsonObject.putOpt("segment_id",adInfo?.segmentId)
                adInfoJsonObject.putOpt("scenario_id",adInfo?.scenarioId)
                adInfoJsonObject.putOpt("sub_channel",adInfo?.subChannel)
                adInfoJsonObject.putOpt("ad_channel",adInfo?.channel)
                adInfoJsonObject.putOpt("ab_test_id",adInfo?.aBTestId)
                adInfoJsonObject.putOpt("scenario_reward_name",adInfo?.scenarioRewardName)
                adInfoJsonObject.putOpt("scenario_reward_number",adInfo?.scenarioRewardNumber)
                adInfoJsonObject.putOpt("filled_source", filled_source)
                adInfoJsonObject.putOpt("wf_id", wf_id)
                // This payload goes out through JuliangAnalytics.ad_complete.
                JuliangAnalytics.ad_complete(adInfoJsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 广告预加载事件对应
         */
        @JvmStatic
        fun adLoadPreloadTracker(activity : String?, luckId : String, luckTypeId : Int, adInfo : ATAdInfo?, filled_source : Int? = 2){
            // This reads wf_id in the same way as the other trackers and falls back to "" on any
            // failure.
            var wf_id = ""
            try{
                wf_id = if(JSONObject(adInfo?.toString()).has("wf_id")){
                    JSONObject(adInfo?.toString()).getString("wf_id")
                }else{
                    ""
                }
            }catch (e : Exception){
            }

            try {
                val adInfoJsonObject = JSONObject()
                adInfoJsonObject.putOpt("ad_sdk", sdkType)
                adInfoJsonObject.putOpt("ad_platform", adInfo?.networkFirmId)
                adInfoJsonObject.putOpt("ad_id", adInfo?.networkPlacementId)
                adInfoJsonObject.putOpt("ad_source_id", adInfo?.adsourceId)
                adInfoJsonObject.putOpt("ad_placement_id", adInfo?.topOnPlacementId)
                adInfoJsonObject.putOpt("ad_physical_id", luckId)
                adInfoJsonObject.putOpt("ad_type", luckTypeId)
                adInfoJsonObject.putOpt("ad_page", activity)
                adInfoJsonObject.putOpt("ad_placement_name", "")
                adInfoJsonObject.putOpt("ad_ecpm", adInfo?.ecpm)
                // The preload payload has the same keys and values as the one built in
                // adLoadCompleteTracker, including complete=true. Only the analytics call it is
                // sent through is different.
                adInfoJsonObject.putOpt("complete", true)
                adInfoJsonObject.putOpt("duration", 0)
                adInfoJsonObject.putOpt("segment_id",adInfo?.segmentId)
                adInfoJsonObject.putOpt("scenario_id",adInfo?.scenarioId)
                adInfoJsonObject.putOpt("sub_channel",adInfo?.subChannel)
                adInfoJsonObject.putOpt("ad_channel",adInfo?.channel)
                adInfoJsonObject.putOpt("ab_test_id",adInfo?.aBTestId)
                adInfoJsonObject.putOpt("scenario_reward_name",adInfo?.scenarioRewardName)
                adInfoJsonObject.putOpt("scenario_reward_number",adInfo?.scenarioRewardNumber)
                adInfoJsonObject.putOpt("filled_source", filled_source)
                adInfoJsonObject.putOpt("wf_id", wf_id)
                // The payload is sent through JuliangAnalytics.ad_preload. An exception from that
                // call is caught below, and the caller never sees it.
                JuliangAnalytics.ad_preload(adInfoJsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
