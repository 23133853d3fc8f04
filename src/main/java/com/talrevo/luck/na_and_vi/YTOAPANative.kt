/*
 * Loads a native ad for the placement luckId through the ad SDK's publish manager and draws it
 * into the inherited viewGroup, either as a template view or as a self-rendered layout filled from
 * the ad's material. onLoad sizes the slot, pushes local extras and source-status listeners, then
 * starts the load. The ad is shown at once when the SDK already reports one ready, or later from
 * the load-success callback, and isShow keeps those two paths from both calling showNativeAd. The
 * timing fields reqLoadTime, fillDoneTime and showDoneTime are shared between onLoad and the
 * callbacks and feed the trackers, and onRecycle tears down the view, the ad and both status
 * listeners.
 */
package com.talrevo.luck.na_and_vi

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeImageView
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.publish.core.api.APAdLoadListener
import com.anythink.publish.core.api.APAdManager
import com.anythink.publish.core.api.APExtraInfo
import com.anythink.publish.core.api.APSDK
import com.anythink.publish.nativead.api.APNativeAd
import com.anythink.publish.nativead.api.APNativeEventListener
import com.talrevo.base.mode.LuckTypeId
import com.talrevo.base.ybuts.LogUtils
import com.talrevo.base.ybuts.SizeUtils
import com.talrevo.luck.R
import com.talrevo.luck.listener.AdCustomSourceStatusListener
import com.talrevo.luck.listener.YBaseParams
import com.talrevo.luck.mode.YATAdInfoFactory
import com.talrevo.luck.tracker.AdTracker
import com.talrevo.luck.utils.SizeUtil

import java.util.ArrayList
import java.util.HashMap

import kotlin.math.abs

/**
 * Extends YBaseParams, from which it takes activity, viewGroup, luckId, luckTypeId, type, status,
 * yPostListener, mLocalCustomMap, mFromPage and the timing fields used below.
 */
class YTOAPANative : YBaseParams() {
    /**
     * 日志标签
     */
    private val TAG = "topon_Native"

    /**
     * Slot width in pixels, set by initWH before each load, then sent to the SDK as an extra and
     * used as the template view's layout size.
     */
    private var adViewWidth = 0
    /**
     * Slot height in pixels, or WRAP_CONTENT when the container has no positive height.
     */
    private var adViewHeight = 0

    /**
     * Null for template ads; a fresh instance for self-rendered ads, which bindSelfRenderView
     * fills with the views the SDK should track.
     */
    private var mNativePrepareInfo: ATNativePrepareInfo? = null
    /**
     * The ad currently bound to a view. It is destroyed before being replaced in showNativeAd and
     * is cleared by destroyAd.
     */
    private var mApNativeAd: APNativeAd? = null
    /**
     * Set only by bindSelfRenderView from the inflated layout. The template branch passes whatever
     * value it holds at that moment.
     */
    private var mSelfRenderView: View? = null
    /**
     * Either a new view created for template ads or the one found in the inflated self-render
     * layout. onRecycle destroys it.
     */
    private var mATNativeAdView: ATNativeAdView? = null
    /**
     * Set to true by whichever path first calls showNativeAd. onLoad resets it to false when no ad
     * is ready yet, so the success callback can show.
     */
    private var isShow = false
    /**
     * Entry point. The order matters: the size must exist before the extras are built, and the
     * extras and listeners must be in place before loadNative.
     */
    override fun onLoad() {
        try {
            //请求加载开始时间
            reqLoadTime = System.currentTimeMillis()
            // Must run before initCustomSetting, because the extras carry adViewWidth and
            // adViewHeight.
            initWH()
            //通知开始请求
            yPostListener.onRequest(luckId)
            //设置自定义信息
            initCustomSetting()
            //设置广告源状态监听
            APAdManager.getInstance().setAdSourceStatusListenerForNative(
                AdCustomSourceStatusListener(
                    activity,
                    luckTypeId,
                    yPostListener,
                    luckId,
                    LuckTypeId.NATIVE,
                    mAdCustomSourceStatusListener
                )
            )
            // The same kind of wrapper is registered both for all native placements and for this
            // placement; onRecycle clears both registrations.
            APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(
                luckId,
                AdCustomSourceStatusListener(
                    activity,
                    luckTypeId,
                    yPostListener,
                    luckId,
                    LuckTypeId.NATIVE,
                    mAdCustomSourceStatusListener
                )
            )
            // Results arrive in apAdLoadListener, whose success callback shows the ad if this
            // method has not already done so.
            APAdManager.getInstance().loadNative(activity, luckId, apAdLoadListener)
            //已有缓存广告时直接展示
            if (isAdReady) {
                // When the SDK already has an ad cached, it is shown right away, and the later
                // success callback then skips showing.
                if (!isShow) {
                    isShow = true
                    showNativeAd()
                }
                LogUtils.i("广告已就绪")
            } else {
                isShow = false
                LogUtils.i("广告加载")
            }
        } catch (e: Exception) {
            //释放资源
            onRecycle()
            // Reports the failure together with yatAdInfo, the latest info from the source-status
            // callback, which may still be null.
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId, null),
                YATAdInfoFactory.create(luckId, yatAdInfo)
            )
            LogUtils.e("异常错误" + e)
        }
    }

    /**
     * 设置自定义参数
     */
    private fun initCustomSetting() {
        // Size keys are refreshed on every load. The other two keys are fixed per-network values:
        // an image height of 0 and a WRAP_CONTENT video height.
        val map = HashMap<String, Any>()
        map["key_width"] = adViewWidth
        map["key_height"] = adViewHeight
        map["tt_image_height"] = 0 // tt 图片高度
        map["gdtad_height"] = ViewGroup.LayoutParams.WRAP_CONTENT //广点通 视频高度
        // mLocalCustomMap is inherited and may be pre-filled by the caller. putAll keeps its other
        // keys and overwrites these four.
        if (mLocalCustomMap == null) {
            mLocalCustomMap = HashMap()
        }
        mLocalCustomMap.putAll(map)

        //设置通用的本地自定义参数
        APSDK.setLocalExtraForNative(mLocalCustomMap)
        //设置每个广告位上的本地自定义参数
        APSDK.setLocalExtraForPlacementId(luckId, mLocalCustomMap)
    }

    /**
     * 展示广告
     */
    private fun showNativeAd() {
        // Takes the cached ad out of the SDK and binds it, either by template or by
        // self-rendering. Failures release everything and report through yPostListener.onFail.
        try {
            //标记要展示该广告
            APAdManager.getInstance().entryAdScenarioForNative(luckId)
            //获取缓存广告
            val nativeAd =
                APAdManager.getInstance().getNativeAd(luckId)
            // With no cached ad it returns without any fail callback, and the visibility step at
            // the end is skipped as well.
            if (nativeAd == null) {
                LogUtils.e("id（" + luckId + "）下没有广告数据------")
                return
            }
            // The old ad is destroyed before the new one takes its place, so only one bound ad is
            // held at a time.
            if (mApNativeAd != null) {
                mApNativeAd!!.destroy()
            }
            // Reset so the template branch binds with a null prepare info.
            mNativePrepareInfo = null
            mApNativeAd = nativeAd
            mApNativeAd!!.setAdEventListener(apEventListener)
            var isNativeExpress = false //是否为模板渲染
            if (mApNativeAd != null) {
                isNativeExpress = mApNativeAd!!.isNativeExpress()
            }
            // Template ads draw themselves, so only a container of the computed slot size is
            // needed.
            if (isNativeExpress) {
                LogUtils.e("模版渲染")
                // A new container is made on every template show; the slot's old content is
                // cleared first so just this ad remains.
                mATNativeAdView = ATNativeAdView(activity)
                mATNativeAdView!!.removeAllViews()
                viewGroup.removeAllViews()
                if (mATNativeAdView!!.parent == null) {
                    viewGroup?.addView(
                        mATNativeAdView, FrameLayout.LayoutParams(
                            adViewWidth,
                            adViewHeight
                        )
                    )
                }
                // In this branch mSelfRenderView is not refreshed, so it is null or left over from
                // an earlier self-rendered show.
                mApNativeAd!!.bindAd(mATNativeAdView, mSelfRenderView, mNativePrepareInfo)
            } else {
                LogUtils.e("自渲染")
                // bindSelfRenderView must run before bindAd, because it is what assigns
                // mATNativeAdView and mSelfRenderView from the inflated layout.
                mNativePrepareInfo = ATNativePrepareInfo()
                val nativeMaterial = nativeAd.adMaterial
                bindSelfRenderView(nativeMaterial, mNativePrepareInfo)
                mApNativeAd!!.bindAd(mATNativeAdView, mSelfRenderView, mNativePrepareInfo)
            }
        } catch (e: Exception) {
            //释放资源
            onRecycle()
            yPostListener.onFail(YATAdInfoFactory.createFail(luckId, null),
                YATAdInfoFactory.create(luckId, yatAdInfo)
            )
        }
        // Runs after both branches, including after the catch path, whenever a container view
        // exists.
        if (mATNativeAdView != null) {
            mATNativeAdView!!.visibility = View.VISIBLE
        }
    }

    /**
     * 绑定自渲染view
     */
    private fun bindSelfRenderView(
        nativeMaterial: ATNativeMaterial?,
        nativePrepareInfo: ATNativePrepareInfo?,
    ) {
        // Exceptions here are only logged and do not reach showNativeAd's fail path.
        try {
            //布局资源id
            val layoutId =
                if (status == 1) R.layout.y_top_style_native2 else R.layout.y_top_style_native
            //加载布局
            val view: View = LayoutInflater.from(activity).inflate(layoutId, null, false)

            //view与APNativeAd绑定
            mATNativeAdView = view.findViewById(R.id.atNativeAdView)

            //自定义View
            mSelfRenderView = view.findViewById(R.id.mSelfRenderView)

            //广告标题
            val mTitleView = view.findViewById<TextView>(R.id.custom_g_title)

            //广告反馈按钮
            val mCloseView = view.findViewById<ImageView>(R.id.custom_g_dislike)

            //视频广告容器
            val mVideoContainer = view.findViewById<FrameLayout>(R.id.custom_t_fl_video)

            //广告Logo
            val mLogoContainer = view.findViewById<FrameLayout>(R.id.custom_t_logo)

            //广告描述
            val mDescView = view.findViewById<TextView>(R.id.custom_t_desc)

            //广告CTA按钮
            val mCtaView = view.findViewById<TextView>(R.id.custom_t_btn)

            //摇一摇广告容器
            val mShakeContainer =
                view.findViewById<FrameLayout>(R.id.native_ad_shake_view_container)

            //广告的可点击View列表
            val clickViewList = ArrayList<View?>()

            //广告Title
            val title = nativeMaterial?.title
            // Each text field follows the same rule: if it has text, it is shown, registered on
            // the prepare info and made clickable; if it is empty or null, it is set to GONE.
            if (!TextUtils.isEmpty(title)) {
                mTitleView.text = title
                if (nativePrepareInfo != null) {
                    nativePrepareInfo.titleView = mTitleView
                }
                clickViewList.add(mTitleView)
                mTitleView.visibility = View.VISIBLE
            } else {
                mTitleView.visibility = View.GONE
            }

            //广告Desc
            val descriptionText = nativeMaterial?.descriptionText
            if (!TextUtils.isEmpty(descriptionText)) {
                mDescView.text = descriptionText
                if (nativePrepareInfo != null) {
                    nativePrepareInfo.descView = mDescView
                }
                clickViewList.add(mDescView)
                mDescView.visibility = View.VISIBLE
            } else {
                mDescView.visibility = View.GONE
            }

            //广告图标
            val adIconView = nativeMaterial?.adIconView
            //广告图标 url
            val iconImageUrl = nativeMaterial?.iconImageUrl
            // The icon prefers a view supplied by the SDK, then an image loaded from a URL.
            // INVISIBLE is used when there is neither, so the space stays reserved.
            mLogoContainer.removeAllViews()
            // Created on every call but added only on the URL branch.
            val atNativeImageView = ATNativeImageView(activity);
            //先检查是否返回View对象
            if (adIconView != null) {
                mLogoContainer.addView(adIconView)
                if (nativePrepareInfo != null) {
                    nativePrepareInfo.iconView = adIconView
                }
                clickViewList.add(adIconView)
                mLogoContainer.visibility = View.VISIBLE
            } else if (!TextUtils.isEmpty(iconImageUrl)) { //未返回View对象，则检查是否获取Url类型
                mLogoContainer.addView(atNativeImageView)
                atNativeImageView.setImage(iconImageUrl)
                if (nativePrepareInfo != null) {
                    nativePrepareInfo.iconView = atNativeImageView
                }
                clickViewList.add(atNativeImageView)
                mLogoContainer.visibility = View.VISIBLE
            } else {
                //设置visible=INVISIBLE，其所占的层还在，内容不可见
                mLogoContainer.visibility = View.INVISIBLE
            }

            //广告CTA文案
            val callToActionText = nativeMaterial?.callToActionText
            if (!TextUtils.isEmpty(callToActionText)) {
                mCtaView.text = callToActionText
                if (nativePrepareInfo != null) {
                    nativePrepareInfo.ctaView = mCtaView
                }
                clickViewList.add(mCtaView)
                mCtaView.visibility = View.VISIBLE
            } else {
                mCtaView.visibility = View.GONE
            }

            //获取广告MediaView（Video播放View）
            val adMediaView = nativeMaterial?.getAdMediaView(mVideoContainer)
            //获取高宽，计算最终显示的宽高
            val mainImageHeight = nativeMaterial?.mainImageHeight
            val mainImageWidth = nativeMaterial?.mainImageWidth
            // Target media width: the screen width minus 10dp. At density 3 and a 1080px screen
            // that is 1080 - 30 = 1050.
            val expectWidth =
                activity.resources.displayMetrics.widthPixels - SizeUtils.dp2px(10f)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Landscape images keep their aspect ratio. For example, 1280x720 with expectWidth
            // 1050 gives 720*1050/1280 = 590 by integer division.
            if (mainImageWidth != null && mainImageWidth > 0 && mainImageHeight != null && mainImageHeight > 0
                && mainImageWidth > mainImageHeight
            ) {
                //横图
                val expectHeight = mainImageHeight * expectWidth / mainImageWidth
                layoutParams.width = expectWidth
                layoutParams.height = expectHeight
            } else {
                //竖图或尺寸未知：宽度铺满，高度按 600/1024 比例
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Portrait or unknown sizes use a fixed ratio. For example, 1050*600/1024 = 615.
                layoutParams.height = expectWidth * 600 / 1024
            }
            mVideoContainer.removeAllViews()

            //优先展示MediaView，广告返回View对象的情况
            if (adMediaView != null) {
                // A view can have only one parent, so it is detached first; otherwise addView
                // would throw IllegalStateException.
                if (adMediaView.parent != null) {
                    (adMediaView.parent as ViewGroup).removeView(adMediaView)
                }
                layoutParams.gravity = Gravity.CENTER
                adMediaView.layoutParams = layoutParams
                mVideoContainer.addView(adMediaView, layoutParams)
                clickViewList.add(adMediaView)
                mVideoContainer.visibility = View.VISIBLE
            } else { //广告未返回MediaView的情况下使用主图
                // Without a media view, the main image URL is the fallback. If there is no URL
                // either, the container is hidden.
                if (!TextUtils.isEmpty(nativeMaterial!!.mainImageUrl)) {
                    val mainImageView = ATNativeImageView(activity)
                    mainImageView.setImage(nativeMaterial.mainImageUrl)
                    mainImageView.layoutParams = layoutParams
                    mVideoContainer.addView(mainImageView, layoutParams)
                    if (nativePrepareInfo != null) {
                        nativePrepareInfo.mainImageView = mainImageView
                    }
                    clickViewList.add(mainImageView)
                    mVideoContainer.visibility = View.VISIBLE
                } else {
                    mVideoContainer.removeAllViews()
                    //主图URL为空，则隐藏此布局
                    mVideoContainer.visibility = View.GONE
                }
            }

            //摇一摇View
            val shakeWidth = SizeUtils.dp2px(100f)
            val shakeHeight = SizeUtils.dp2px(100f)
            val shakeView = nativeMaterial!!.getShakeView(shakeWidth, shakeHeight) {}
            if (shakeView != null && mShakeContainer != null) {
                mShakeContainer.visibility = View.VISIBLE
                mShakeContainer.removeAllViews()
                val shakeLayoutParams = FrameLayout.LayoutParams(shakeWidth, shakeHeight)
                shakeLayoutParams.gravity = Gravity.CENTER
                mShakeContainer.addView(shakeView, shakeLayoutParams)
            }

            //设置Choice
            val dpLayoutParams = FrameLayout.LayoutParams(
                SizeUtils.dp2px(40f), SizeUtils.dp2px(10f));
            dpLayoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
            nativePrepareInfo?.choiceViewLayoutParams=dpLayoutParams

            //设置自定义关闭按钮
            nativePrepareInfo?.closeView= mCloseView

            //设置可点击的view的List
            nativePrepareInfo?.clickViewList=clickViewList
            // Applies only when the prepare info passed in is the extended type. Only the CTA then
            // counts as the creative's own click.
            if (nativePrepareInfo is ATNativePrepareExInfo) {
                val creativeClickViewList = ArrayList<View?>()
                //设置属于广告创意固有点击行为的view
                creativeClickViewList.add(mCtaView)
                nativePrepareInfo.creativeClickViewList = creativeClickViewList
            }


            //添加到广告容器中展示
            if (viewGroup != null) {
                // The slot is cleared so that the inflated layout is its only child.
                viewGroup.removeAllViews()
            }
            viewGroup?.addView(view)
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Example at density 3 with a 1080px screen and no positive container width: type 0 gives 1080
     * - 360 = 720, and any other type gives (int)(1080 * 0.8) = 864. A positive container width
     * replaces the screen width in both cases.
     */
    private fun initWH() {
        LogUtils.e("宽高等于：" + viewGroup.layoutParams.width)
        LogUtils.e("宽高等于：" + viewGroup.layoutParams.height)
        adViewWidth = if (type == 0) {
            if (viewGroup.layoutParams.width > 0) viewGroup.layoutParams.width else SizeUtil.getScreenWidth(
                activity
            ) - SizeUtils.dp2px(120f)
        } else {
            ((if (viewGroup.layoutParams.width > 0) viewGroup.layoutParams.width else SizeUtil.getScreenWidth(
                activity
            )) * 0.8).toInt()
        }
        // Only a positive container height is used; WRAP_CONTENT (-2) and MATCH_PARENT (-1) both
        // end up as WRAP_CONTENT.
        adViewHeight =
            if (viewGroup.layoutParams.height > 0) viewGroup.layoutParams.height else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Releases the container view, then the ad, then unregisters both status listeners before the
     * base cleanup. It also runs from both fail paths.
     */
    override fun onRecycle() {
        if (mATNativeAdView != null) {
            mATNativeAdView!!.destory()
        }
        destroyAd()
        APAdManager.getInstance().setAdSourceStatusListenerForNative(null)
        APAdManager.getInstance().setAdSourceStatusListenerForPlacementId(luckId, null)

        super.onRecycle()
    }

    private val apEventListener: APNativeEventListener =
        object : APNativeEventListener() {
            // Time to show is measured from the fill time, or from the request time if no fill was
            // recorded. For example, fill at 1000 and show at 1500 gives 500. If the start value
            // is 0, the difference equals showDoneTime and the result is 0.
            override fun onAdImpressed(placementId: String, adInfo: ATAdInfo, apExtraInfo: APExtraInfo) {
                showDoneTime=System.currentTimeMillis()
                adShowTime=if(fillDoneTime>0){
                    if(abs(fillDoneTime-showDoneTime) != showDoneTime) abs(fillDoneTime-showDoneTime) else 0L
                }else{
                    if(abs(reqLoadTime-showDoneTime) != showDoneTime) abs(reqLoadTime-showDoneTime) else 0L
                }
                Log.e(TAG, "广告展示时间：" + showDoneTime + ", 广告展示耗时：" + adShowTime)
                LogUtils.d("广告展示--------------onAdImpressed-------------------(广告id $placementId)")
                LogUtils.d("广告展示--------------onAdImpressed-------------------(广告信息 $adInfo)")
                LogUtils.d("广告展示--------------onAdImpressed-------------------(广告额外信息 $apExtraInfo)")
                yPostListener?.onAdImpressed(placementId, adInfo, apExtraInfo)
                AdTracker.adShowSuccessTracker(
                    mFromPage,
                    luckId,
                    luckTypeId,
                    adInfo,
                    apExtraInfo.filledSource,
                    adShowTime
                )
            }

            // Click delay is measured from the last impression. For example, shown at 1500 and
            // clicked at 4500 gives 3000.
            override fun onAdClicked(placementId: String, adInfo: ATAdInfo, apExtraInfo: APExtraInfo) {
                LogUtils.d("广告点击--------------onAdClicked-------------------(广告id $placementId)")
                LogUtils.d("广告点击--------------onAdClicked-------------------(广告信息 $adInfo)")
                LogUtils.d("广告点击--------------onAdClicked-------------------(广告额外信息 $apExtraInfo)")
                yPostListener?.onAdClicked(placementId, adInfo, apExtraInfo)
                clickDoneTime=System.currentTimeMillis()
                adClickTime=clickDoneTime-showDoneTime
                Log.e(TAG, "点击广告时间： "+clickDoneTime+", 广告点击耗时："+adClickTime)
                AdTracker.adClickTracker(
                    mFromPage,
                    luckId,
                    luckTypeId,
                    adInfo,
                    apExtraInfo.filledSource,
                    adClickTime
                )
            }

            // Closing releases only the ad. The container view and the listeners stay until
            // onRecycle.
            override fun onAdClose(placementId: String, adInfo: ATAdInfo, apExtraInfo: APExtraInfo) {
                LogUtils.d("广告关闭--------------onAdClose-------------------(广告id $placementId)")
                LogUtils.d("广告关闭--------------onAdClose-------------------(广告信息 $adInfo)")
                LogUtils.d("广告关闭--------------onAdClose-------------------(广告额外信息 $apExtraInfo)")
                yPostListener?.onAdClose(placementId, adInfo, apExtraInfo)
                destroyAd()
            }

            override fun onAdVideoStart(placementId: String) {
                LogUtils.d("广告开始--------------onAdVideoStart-------------------(广告id $placementId)")
                yPostListener?.onAdVideoStart(placementId)
            }

            override fun onAdVideoEnd(placementId: String) {
                LogUtils.d("广告结束--------------onAdVideoEnd-------------------(广告id $placementId)")
                yPostListener?.onAdVideoEnd(placementId)
            }

            override fun onAdVideoProgress(placementId: String, progress: Int) {
                LogUtils.d("广告视频进度--------------onAdVideoProgress-------------------(广告id $placementId)")
                LogUtils.d("广告视频进度--------------onAdVideoProgress-------------------(进度 $progress)")
                yPostListener?.onAdVideoProgress(placementId, progress)
            }
        }

    /**
     * 加载回调
     */
    private val apAdLoadListener: APAdLoadListener =
        object : APAdLoadListener {
            // Records the fill time, reads the cache for tracking info, then shows the ad. The
            // cache must be read before the show takes the ad out of it.
            override fun onAdLoadSuccess(apPlacementId: String, apExtraInfo: APExtraInfo) {
                LogUtils.d("广告加载成功--------------onAdLoadSuccess-------------------(广告id $apPlacementId)")
                LogUtils.d("广告加载成功--------------onAdLoadSuccess-------------------(广告额外信息 $apExtraInfo)")
                fillDoneTime=System.currentTimeMillis()
                adFillTime=fillDoneTime-reqLoadTime
                Log.e(TAG, "填充完成时间: "+fillDoneTime+", 填充耗时："+adFillTime);
                Log.e(TAG, "--------------------------------");
                Log.e(TAG, "预加载时间: "+apExtraInfo.preloadTime)
                yPostListener?.onAdLoadSuccess(luckId, apExtraInfo)
                var atAdInfo: ATAdInfo? = null
                // filledSource 1 reads the first high-price cache entry; any other value reads the
                // first placement cache entry. atAdInfo stays null when the chosen list is empty.
                if(APAdManager.getInstance().checkAdCachesForNative(luckId)!=null){
                    if(apExtraInfo.filledSource==1){
                        if(APAdManager.getInstance().checkAdCachesForNative(luckId).cachesForHighPrice!=null
                            && APAdManager.getInstance().checkAdCachesForNative(luckId).cachesForHighPrice.size>0
                        ){
                            atAdInfo=APAdManager.getInstance().checkAdCachesForNative(luckId).cachesForHighPrice[0]
                            Log.e(TAG, "高价值")
                        }
                    }else{
                        Log.e(TAG, "onAdLoadSuccess-1")
                        if(APAdManager.getInstance().checkAdCachesForNative(luckId).cachesForPlacement!=null
                            && APAdManager.getInstance().checkAdCachesForNative(luckId).cachesForPlacement.size>0
                        ){
                            Log.e(TAG, "onAdLoadSuccess-2")
                            atAdInfo=APAdManager.getInstance().checkAdCachesForNative(luckId).cachesForPlacement[0]
                            Log.e(TAG, "普通广告")
                        }
                    }
                }
                // Shows only if onLoad has not already shown a cached ad, once the cache above is
                // read, since showing takes the ad out of it. This also sets the flag for any
                // later success callback.
                if (!isShow) {
                    isShow = true
                    showNativeAd()
                }
                AdTracker.adLoadSuccessTracker(mFromPage,luckId, luckTypeId,
                    atAdInfo,
                    adFillTime,
                    apExtraInfo.filledSource
                )
            }

            // After reporting and tracking, everything is released through onRecycle.
            override fun onAdLoadFail(apPlacementId: String, adError: AdError) {
                LogUtils.d("广告加载失败--------------onAdLoadFail-------------------(广告id $apPlacementId)")
                LogUtils.d("广告加载失败--------------onAdLoadFail-------------------(广告失败信息 $adError)")
                yPostListener!!.onAdLoadFail(apPlacementId, adError)
                AdTracker.adLoadFailedTracker(mFromPage,luckId, luckTypeId, adError)
                //释放资源
                onRecycle()
            }
        }

    /**
     * Asks the SDK each time instead of caching the answer; onLoad uses it right after starting
     * the load.
     */
    val isAdReady: Boolean
        get() = APAdManager.getInstance().isAdReadyForNative(luckId)

    /**
     * Safe to call repeatedly: the null check and reset make later calls do nothing.
     */
    private fun destroyAd() {
        if (mApNativeAd != null) {
            mApNativeAd!!.destroy()
            mApNativeAd = null
        }
    }

    /**
     * 广告源状态回调
     */
    private val mAdCustomSourceStatusListener: AdCustomSourceStatusListener.AdSourceCallBack =
        object : AdCustomSourceStatusListener.AdSourceCallBack {
            // Keeps the latest source-status info in yatAdInfo, which both fail reports pass to
            // YATAdInfoFactory.create.
            override fun onResult(adInfo: ATAdInfo?, adError: AdError?) {
                yatAdInfo = adInfo
            }
        }

}
