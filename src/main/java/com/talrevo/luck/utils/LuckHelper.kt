/*
 * Wraps an ad SDK in a singleton that starts it, tracks how preloads and ad sources perform, and
 * runs preloads for a map of placements. Source-status callbacks from the shared
 * apAdSourceStatusListener keep the best-eCPM ad seen so far in atAdInfo. The preload listener
 * installed by setPreloadListener reads atAdInfo when preloading finishes, and preloadAd passes it
 * to its load trackers. atAdInfo only fills once source listeners built on
 * apAdSourceStatusListener are registered, so those calls belong before loads start. initTTSdk
 * sets up a second SDK on its own, guarded by sInit.
 */
package com.talrevo.luck.utils

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError
import com.anythink.publish.core.api.APAdLoadListener
import com.anythink.publish.core.api.APAdManager
import com.anythink.publish.core.api.APAdPreloadListener
import com.anythink.publish.core.api.APAdSourceStatusListener
import com.anythink.publish.core.api.APExtraInfo
import com.anythink.publish.core.api.APSDK
import com.anythink.publish.splash.api.APSplashAdLoadListener
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.talrevo.base.YSky
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.luck.AdBean
import com.talrevo.luck.listener.ParseAdSourceStatusListener
import com.talrevo.luck.listener.YSourceCallBack
import com.talrevo.luck.tracker.AdTracker
import kotlin.jvm.JvmStatic
import kotlin.math.abs

object LuckHelper {
    /**
     * Set to true right after the first TTAdSdk.init call, whatever its callback later reports, so
     * initTTSdk runs that init at most once per process.
     */
    var sInit = false
    /**
     * Best ad info so far, replaced only when a newly filled source has a strictly higher ecpm. It
     * stays null until the first fill, and nothing in this object clears it.
     */
    @JvmStatic
    var atAdInfo: ATAdInfo? = null
    private var list: ArrayList<AdBean>? = null

    /**
     * Turns on the SDK log only when YSky reports debug logging, and network logging whenever
     * YSky.getEnv() is not 1. Both flags are set before APSDK.init.
     */
    @JvmStatic
    fun init(context: Context, appId: String, appKey: String) {
        if (YSky.isLogDebug()) {
            APSDK.setLogDebug(true)
        }
        if (YSky.getEnv() != 1) {
            ATSDK.setNetworkLogDebug(true)
        }
        APSDK.init(context, appId, appKey)
    }

    /**
     * Installs one wrapper around the caller's listener. mATAdInfo and fillSource are local to
     * this call, so each registration has its own copies, shared by its callbacks. fillSource
     * starts at 2 and is read in onFinished.
     */
    fun setPreloadListener(mAPAdPreloadListener: APAdPreloadListener) {
        var mATAdInfo: ATAdInfo? = null
        var fillSource = 2
        APSDK.setPreloadListener(object : APAdPreloadListener {
            // Looks up and tracks the cached ad only when both the placement id and the extra info
            // are non-null. The caller's listener is notified either way.
            override fun onAdLoadSuccess(p0: String?, p1: APExtraInfo?) {
                if (p0 != null && p1 != null) {
                    mATAdInfo = getAdInfoForPlacement(p0, p1)
                    // Records the fill source only when this placement is the one held in
                    // atAdInfo, so onFinished reports the source of the best ad. For example, with
                    // atAdInfo on placement "b", a success for "a" leaves fillSource as it was,
                    // and a success for "b" with filledSource 1 sets it to 1.
                    if (atAdInfo?.topOnPlacementId == p0) {
                        fillSource = p1.filledSource
                    }
                    LogUtils.e("onAdLoadSuccess-3")
                    LogUtils.e("onAdLoadSuccess-3 " + mATAdInfo?.topOnPlacementId)
                    LogUtils.e("onAdLoadSuccess-3 " + mATAdInfo?.ecpm)
                    // The ad type comes from the numeric format code through getTypeForFormatCode,
                    // and mATAdInfo may be null if the cache had no entry for that format.
                    AdTracker.adLoadSuccessTracker(
                        null,
                        p0,
                        getTypeForFormatCode(p1.format),
                        mATAdInfo,
                        p1.preloadTime,
                        p1.filledSource
                    )
                }
                LogUtils.e(
                    "p0: " + p0 + ", APExtraInfo preload: " + p1?.preloadTime + ", fillSource:" + p1?.filledSource
                            + ", format:" + p1?.format
                )
                // Forwarded after tracking, for null arguments too, so the caller sees every
                // success callback.
                mAPAdPreloadListener?.onAdLoadSuccess(p0, p1)
            }

            override fun onAdLoadFail(p0: String?, p1: AdError?) {
                mAPAdPreloadListener?.onAdLoadFail(p0, p1)
            }

            override fun onHighPriceAdLoadSuccess(
                p0: String?,
                p1: String?,
                p2: APExtraInfo?
            ) {
                if (p1 != null && p2 != null) {
                    // The high-price placement p1 is matched against the best source, as the cache
                    // lookup and the tracker below use it.
                    if (atAdInfo?.topOnPlacementId == p1) {
                        fillSource = p2.filledSource
                    }
                    // Reads the high-price cache list, not the normal one, so the ecpm logged and
                    // tracked belongs to the high-price ad.
                    mATAdInfo = getAdInfoForHighPrice(p1, p2)
                    LogUtils.e("onAdLoadSuccess-3")
                    LogUtils.e("onAdLoadSuccess-3 " + mATAdInfo?.topOnPlacementId)
                    LogUtils.e("onAdLoadSuccess-3 " + mATAdInfo?.ecpm)
                    AdTracker.adLoadSuccessTracker(
                        null,
                        p1,
                        getTypeForFormatCode(p2.format),
                        mATAdInfo,
                        p2.preloadTime,
                        p2.filledSource
                    )
                }
                // Forwarded with the original three arguments, whether or not anything was
                // tracked.
                mAPAdPreloadListener?.onHighPriceAdLoadSuccess(p0, p1, p2)
            }

            override fun onHighPriceAdLoadFail(
                p0: String?,
                p1: String?,
                p2: AdError?
            ) {
                mAPAdPreloadListener?.onHighPriceAdLoadFail(p0, p1, p2)
            }

            // Reports the best eCPM at most once across preload rounds. It tracks only when
            // atAdInfo has a positive ecpm and YSky holds no first eCPM yet (a value of 0 or
            // less), then stores the value. For example, a first round ending at 3.2 with a stored
            // 0 saves 3.2 and tracks. A later round at 5.0 finds 3.2 stored and only logs.
            override fun onFinished() {
                if (atAdInfo != null) {
                    LogUtils.e("最高ecpm为=" + atAdInfo?.ecpm)
                    LogUtils.e(atAdInfo!!.topOnAdFormat)
                    if (atAdInfo!!.ecpm > 0) {
                        if (YSky.getFirstEcpm() <= 0f) {
                            YSky.setFirstEcpm(atAdInfo!!.ecpm)
                            // Uses getType because atAdInfo carries a format name, not the numeric
                            // code that APExtraInfo provides. fillSource is the value captured by
                            // onAdLoadSuccess or onHighPriceAdLoadSuccess for the matching
                            // placement, or 2 if neither matched.
                            AdTracker.adLoadPreloadTracker(
                                null,
                                atAdInfo!!.topOnPlacementId,
                                getType(atAdInfo!!.topOnAdFormat),
                                atAdInfo!!,
                                fillSource
                            )
                        } else {
                            LogUtils.e("最高ecpm不需要上报");
                        }
                    }
                } else {
                    LogUtils.e("最高ecpm为=")
                }
                // Called after the eCPM check, so the caller's onFinished sees YSky's first eCPM
                // already updated.
                mAPAdPreloadListener?.onFinished()
            }
        })
    }

    /**
     * Maps a format name to a LuckTypeId type id by exact, case-sensitive match. "Interstitial"
     * gives INSERT.typeId and "Banner" gives the literal 6. Any other string, including
     * "interstitial", gives -1.
     */
    fun getType(type: String): Int {
        var mType = -1
        if ("Splash" == type) {
            mType = LuckTypeId.SPLASH.typeId
        } else if ("Native" == type) {
            mType = LuckTypeId.NATIVE.typeId
        } else if ("Interstitial" == type) {
            mType = LuckTypeId.INSERT.typeId
        } else if ("RewardedVideo" == type) {
            mType = LuckTypeId.REWARD.typeId
        } else if ("Banner" == type) {
            mType = 6
        }
        return mType
    }

    /**
     * Returns the first entry of the normal cache for this placement, chosen by format code. It
     * returns null for an unknown code, a missing cache object, or an empty list.
     */
    fun getAdInfoForPlacement(placementId: String, extraInfo: APExtraInfo): ATAdInfo? {
        // The format codes here match getTypeForFormatCode: "4" splash, "0" native, "3"
        // interstitial, "1" reward video, "2" banner. Each condition calls the cache getter again,
        // so one successful lookup makes four calls. The && chain stops at the first null or empty
        // result.
        if ("4" == extraInfo.format) {
            if (APAdManager.getInstance().checkAdCachesForSplash(placementId) != null
                && APAdManager.getInstance().checkAdCachesForSplash(placementId)
                    .cachesForPlacement != null && APAdManager.getInstance()
                    .checkAdCachesForSplash(placementId).cachesForPlacement.size > 0
            ) {
                return APAdManager.getInstance().checkAdCachesForSplash(placementId)
                    .cachesForPlacement[0]
            }
        } else if ("0" == extraInfo.format) {
            if (APAdManager.getInstance().checkAdCachesForNative(placementId) != null
                && APAdManager.getInstance()
                    .checkAdCachesForNative(placementId).cachesForPlacement != null
                && APAdManager.getInstance().checkAdCachesForNative(placementId)
                    .cachesForPlacement.size > 0
            ) {
                return APAdManager.getInstance().checkAdCachesForNative(placementId)
                    .cachesForPlacement[0]
            }
        } else if ("3" == extraInfo.format) {
            if (APAdManager.getInstance().checkAdCachesForInterstitial(placementId) != null
                && APAdManager.getInstance().checkAdCachesForInterstitial(placementId)
                    .cachesForPlacement != null && APAdManager.getInstance()
                    .checkAdCachesForInterstitial(placementId).cachesForPlacement.size > 0
            ) {
                return APAdManager.getInstance().checkAdCachesForInterstitial(placementId)
                    .cachesForPlacement[0]
            }
        } else if ("1" == extraInfo.format) {
            if (APAdManager.getInstance().checkAdCachesForRewardVideo(placementId) != null
                && APAdManager.getInstance().checkAdCachesForRewardVideo(placementId)
                    .cachesForPlacement != null && APAdManager.getInstance()
                    .checkAdCachesForRewardVideo(placementId).cachesForPlacement.size > 0
            ) {
                return APAdManager.getInstance().checkAdCachesForRewardVideo(placementId)
                    .cachesForPlacement[0]
            }
        } else if ("2" == extraInfo.format) {
            if (APAdManager.getInstance().checkAdCachesForBanner(placementId) != null
                && APAdManager.getInstance().checkAdCachesForBanner(placementId)
                    .cachesForPlacement != null && APAdManager.getInstance()
                    .checkAdCachesForBanner(placementId).cachesForPlacement.size > 0
            ) {
                return APAdManager.getInstance().checkAdCachesForBanner(placementId)
                    .cachesForPlacement[0]
            }
        }
        return null
    }

    /**
     * Same lookup as getAdInfoForPlacement, but it returns the first entry of cachesForHighPrice.
     * For example, format "1" with an empty high-price list returns null even if the normal list
     * has entries.
     */
    fun getAdInfoForHighPrice(placementId: String, extraInfo: APExtraInfo): ATAdInfo? {
        if ("4" == extraInfo.format) {
            if (APAdManager.getInstance().checkAdCachesForSplash(placementId) != null
                && APAdManager.getInstance().checkAdCachesForSplash(placementId)
                    .cachesForHighPrice != null && APAdManager.getInstance()
                    .checkAdCachesForSplash(placementId).cachesForHighPrice.size > 0
            ) {
                return APAdManager.getInstance().checkAdCachesForSplash(placementId)
                    .cachesForHighPrice[0]
            }
        } else if ("0" == extraInfo.format) {
            if (APAdManager.getInstance().checkAdCachesForNative(placementId) != null
                && APAdManager.getInstance()
                    .checkAdCachesForNative(placementId).cachesForHighPrice != null
                && APAdManager.getInstance().checkAdCachesForNative(placementId)
                    .cachesForHighPrice.size > 0
            ) {
                return APAdManager.getInstance().checkAdCachesForNative(placementId)
                    .cachesForHighPrice[0]
            }
        } else if ("3" == extraInfo.format) {
            if (APAdManager.getInstance().checkAdCachesForInterstitial(placementId) != null
                && APAdManager.getInstance().checkAdCachesForInterstitial(placementId)
                    .cachesForHighPrice != null && APAdManager.getInstance()
                    .checkAdCachesForInterstitial(placementId).cachesForHighPrice.size > 0
            ) {
                return APAdManager.getInstance().checkAdCachesForInterstitial(placementId)
                    .cachesForHighPrice[0]
            }
        } else if ("1" == extraInfo.format) {
            if (APAdManager.getInstance().checkAdCachesForRewardVideo(placementId) != null
                && APAdManager.getInstance().checkAdCachesForRewardVideo(placementId)
                    .cachesForHighPrice != null && APAdManager.getInstance()
                    .checkAdCachesForRewardVideo(placementId).cachesForHighPrice.size > 0
            ) {
                return APAdManager.getInstance().checkAdCachesForRewardVideo(placementId)
                    .cachesForHighPrice[0]
            }
        } else if ("2" == extraInfo.format) {
            if (APAdManager.getInstance().checkAdCachesForBanner(placementId) != null
                && APAdManager.getInstance().checkAdCachesForBanner(placementId)
                    .cachesForHighPrice != null && APAdManager.getInstance()
                    .checkAdCachesForBanner(placementId).cachesForHighPrice.size > 0
            ) {
                return APAdManager.getInstance().checkAdCachesForBanner(placementId)
                    .cachesForHighPrice[0]
            }
        }
        return null
    }

    /**
     * Numeric counterpart of getType, giving the same type ids so both tracking paths agree. "1"
     * gives REWARD.typeId, "2" gives the literal 6, and an unknown code such as "5" gives -1.
     */
    fun getTypeForFormatCode(type: String): Int {
        var mType = -1
        if ("4" == type) {
            mType = LuckTypeId.SPLASH.typeId
        } else if ("0" == type) {
            mType = LuckTypeId.NATIVE.typeId
        } else if ("3" == type) {
            mType = LuckTypeId.INSERT.typeId
        } else if ("1" == type) {
            mType = LuckTypeId.REWARD.typeId
        } else if ("2" == type) {
            mType = 6
        }
        return mType
    }

    /**
     * Shared by every ParseAdSourceStatusListener built in this object. Only the two filled
     * callbacks change state: they keep the highest ecpm in atAdInfo. The other callbacks only
     * log.
     */
    @JvmStatic
    private val apAdSourceStatusListener: APAdSourceStatusListener =
        object : APAdSourceStatusListener {
            override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo?) {
                LogUtils.d("onAdSourceBiddingAttempt---------(信息 $adInfo)")
            }

            override fun onAdSourceBiddingFilled(adInfo: ATAdInfo?) {
                LogUtils.d("onAdSourceBiddingFilled---------(信息 $adInfo)")
                // A null adInfo is ignored. Because the comparison is strict, a tie keeps the
                // earlier ad: fills at 1.5, 2.0 and another 2.0 leave the first 2.0 object.
                adInfo?.let {
                    if (atAdInfo == null) {
                        atAdInfo = it
                    } else {
                        if (it.ecpm > atAdInfo!!.ecpm) {
                            atAdInfo = it
                        }
                    }
                }
            }

            override fun onAdSourceBiddingFail(adInfo: ATAdInfo?, error: AdError?) {
                LogUtils.d("onAdSourceBiddingFail---------(信息 $adInfo)")
            }

            override fun onAdSourceAttempt(adInfo: ATAdInfo?) {
                LogUtils.d("onAdSourceAttempt---------(信息 $adInfo)")
            }

            // Non-bidding fills use the same maximum rule, so bidding and normal loads compete for
            // one best value. This callback does not log.
            override fun onAdSourceLoadFilled(adInfo: ATAdInfo?) {
                adInfo?.let {
                    if (atAdInfo == null) {
                        atAdInfo = it
                    } else {
                        if (it.ecpm > atAdInfo!!.ecpm) {
                            atAdInfo = it
                        }
                    }
                }
            }

            override fun onAdSourceLoadFail(adInfo: ATAdInfo?, error: AdError?) {
                LogUtils.d("onAdSourceLoadFail---------(信息 $adInfo)")
            }
        }

    /**
     * Registers one ParseAdSourceStatusListener per placement id, each tagged with its own id. All
     * of them share the callback, apAdSourceStatusListener and 0L. An empty list registers
     * nothing.
     */
    @JvmStatic
    fun setAdSourceStatusListenerForPlacementId(
        list: ArrayList<String>,
        ySourceCallBack: YSourceCallBack
    ) {
        for (s in list) {
            APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(
                s, ParseAdSourceStatusListener(s, ySourceCallBack, apAdSourceStatusListener, 0L)
            )
        }
    }

    /**
     * Registers format-wide listeners for reward video, interstitial, splash, banner and native.
     * Each is tagged with an empty placement id, so the wrapper gets no specific placement. A
     * separate wrapper is built for each format.
     */
    @JvmStatic
    fun setAdSourceStatusListenerForFormat(ySourceCallBack: YSourceCallBack) {
        APAdManager.getInstance()
            .setAdSourceStatusListenerForRewardVideo(
                ParseAdSourceStatusListener(
                    "", ySourceCallBack, apAdSourceStatusListener, 0L
                )
            )
        APAdManager.getInstance()
            .setAdSourceStatusListenerForInterstitial(
                ParseAdSourceStatusListener(
                    "", ySourceCallBack, apAdSourceStatusListener, 0L
                )
            )
        APAdManager.getInstance().setAdSourceStatusListenerForSplash(
            ParseAdSourceStatusListener(
                "", ySourceCallBack, apAdSourceStatusListener, 0L
            )
        )
        APAdManager.getInstance().setAdSourceStatusListenerForBanner(
            ParseAdSourceStatusListener(
                "", ySourceCallBack, apAdSourceStatusListener, 0L
            )
        )
        APAdManager.getInstance()
            .setAdSourceStatusListenerForNative(
                ParseAdSourceStatusListener(
                    "", ySourceCallBack, apAdSourceStatusListener
                )
            )
    }

    /**
     * Passes the map, null included, straight to APSDK.initCustomMap.
     */
    @JvmStatic
    fun initCustomMap(customMap: Map<String, Any>?) {
        APSDK.initCustomMap(customMap)
    }


    /**
     * Both init callbacks are empty, so the result of the TT init is not seen here. Nothing is
     * retried on failure, because sInit is already true.
     */
    fun initTTSdk(context: Context, appId: String, appName: String) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context, appId, appName), object : TTAdSdk.InitCallback {
                override fun success() {
                }

                override fun fail(code: Int, msg: String?) {
                }
            });
            sInit = true
        }
    }

    /**
     * Builds the TT config with a dark title bar, notifications allowed, pages shown on the lock
     * screen, and direct downloads on WiFi or 4G only. Texture view and multi-process support are
     * off. The context parameter is not used.
     */
    fun buildConfig(context: Context, appId: String, appName: String): TTAdConfig {
        return TTAdConfig.Builder()
            .appId(appId)
            .useTextureView(false)
            .appName(appName)
            .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
            .allowShowNotify(true)
            .allowShowPageWhenScreenLock(true)
            .directDownloadNetworkType(
                TTAdConstant.NETWORK_STATE_WIFI,
                TTAdConstant.NETWORK_STATE_4G
            )
            .supportMultiProcess(false)
            //开启异步初始化功能
            .asyncInit(true)
            .build()
    }

    /**
     * 预加载触发
     */
    fun preloadAd(context: Activity?, mMap: Map<String, LuckTypeId>, adSourceListener: APAdSourceStatusListener) {
        LogUtils.i("开始预加载")
        // Taken once before the loop, so every placement's load time counts from the same start.
        // Later entries therefore include the time spent issuing earlier requests.
        val requestTime = System.currentTimeMillis()
        // Shared by all callbacks of this call, and each success overwrites it just before use.
        var fillTime: Long = 0
        val mIterator: Iterator<Map.Entry<String, LuckTypeId>> =
            mMap.entries.iterator()
        // Each map entry pairs a placement id with the type that picks its loader. Iteration order
        // follows the map's entry order.
        while (mIterator.hasNext()) {
            val next: Map.Entry<String, LuckTypeId> =
                mIterator.next()
            // Registered before the load starts, so source events from this load reach
            // adSourceListener.
            APAdManager.getInstance()
                .setAdSourceStatusListenerForPlacementId(next.key, adSourceListener)
            // Only SPLASH, REWARD, INSERT and NATIVE start a load. An entry with any other value
            // still gets its source listener registered above, but no load is requested.
            when (next.value) {
                LuckTypeId.SPLASH -> {
                    APAdManager.getInstance()
                        .loadSplash(context, next.key, object : APSplashAdLoadListener() {
                            // A splash timeout produces no tracker call, unlike success and
                            // failure.
                            override fun onAdLoadTimeout(placementId: String?) {

                            }

                            override fun onAdLoadSuccess(
                                placementId: String?, isFilled: Boolean, extraInfo: APExtraInfo?
                            ) {
                                // The tracker gets atAdInfo as it stands when this callback runs,
                                // which is the best ad across all sources so far, not a lookup for
                                // this placement. abs keeps the duration non-negative if the wall
                                // clock moves backwards.
                                fillTime = System.currentTimeMillis()
                                AdTracker.adLoadSuccessTracker(
                                    context?.javaClass?.simpleName,
                                    placementId!!,
                                    next.value.typeId,
                                    atAdInfo,
                                    abs(fillTime - requestTime),
                                    extraInfo?.filledSource
                                )
                            }

                            override fun onAdLoadFail(placementId: String?, error: AdError?) {
                                // The screen name is the activity's simple class name, or null
                                // when no activity was passed.
                                AdTracker.adLoadFailedTracker(context?.javaClass?.simpleName, placementId!!, next.value.typeId, error)
                            }
                        })
                }

                // Same success and failure tracking as splash, but reward loads use the plain
                // APAdLoadListener, which has no timeout callback.
                LuckTypeId.REWARD -> {
                    APAdManager.getInstance()
                        .loadRewardVideo(context, next.key, object : APAdLoadListener {
                            override fun onAdLoadSuccess(placementId: String?, extraInfo: APExtraInfo?) {
                                // Duration is measured from the single requestTime, as in the
                                // splash branch.
                                fillTime = System.currentTimeMillis()
                                AdTracker.adLoadSuccessTracker(
                                    context?.javaClass?.simpleName,
                                    placementId!!,
                                    next.value.typeId,
                                    atAdInfo,
                                    abs(fillTime - requestTime),
                                    extraInfo?.filledSource
                                )
                            }

                            // The type id comes from the map value, not from any format code in
                            // the callback.
                            override fun onAdLoadFail(placementId: String?, error: AdError?) {
                                AdTracker.adLoadFailedTracker(context?.javaClass?.simpleName, placementId!!, next.value.typeId, error)
                            }
                        })
                }

                // Interstitial loads follow the reward-video pattern exactly, differing only in
                // the loader called.
                LuckTypeId.INSERT -> {
                    APAdManager.getInstance()
                        .loadInterstitial(context, next.key, object : APAdLoadListener {
                            override fun onAdLoadSuccess(placementId: String?, extraInfo: APExtraInfo?) {
                                // Overwrites the shared fillTime, so two successes arriving
                                // together each read their own freshly set value.
                                fillTime = System.currentTimeMillis()
                                AdTracker.adLoadSuccessTracker(
                                    context?.javaClass?.simpleName,
                                    placementId!!,
                                    next.value.typeId,
                                    atAdInfo,
                                    abs(fillTime - requestTime),
                                    extraInfo?.filledSource
                                )
                            }

                            // Failures carry the SDK's AdError unchanged to the tracker.
                            override fun onAdLoadFail(placementId: String?, error: AdError?) {
                                AdTracker.adLoadFailedTracker(context?.javaClass?.simpleName, placementId!!, next.value.typeId, error)
                            }

                        })
                }

                // Native loads follow the same pattern. Their tracked type is NATIVE.typeId from
                // the map entry.
                LuckTypeId.NATIVE -> {
                    APAdManager.getInstance()
                        .loadNative(context, next.key, object : APAdLoadListener {
                            override fun onAdLoadSuccess(placementId: String?, extraInfo: APExtraInfo?) {
                                // Duration is again measured from the shared requestTime taken
                                // before the loop.
                                fillTime = System.currentTimeMillis()
                                AdTracker.adLoadSuccessTracker(
                                    context?.javaClass?.simpleName,
                                    placementId!!,
                                    next.value.typeId,
                                    atAdInfo,
                                    abs(fillTime - requestTime),
                                    extraInfo?.filledSource
                                )
                            }

                            // As in the other branches, a native failure is tracked with the
                            // activity's simple name and the map's type id.
                            override fun onAdLoadFail(placementId: String?, error: AdError?) {
                                AdTracker.adLoadFailedTracker(context?.javaClass?.simpleName, placementId!!, next.value.typeId, error)
                            }

                        })
                }
            }
        }
    }
}
