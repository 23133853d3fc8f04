/*
 * Preloads those placements from JMConstant's ad list whose ids the caller names, then reports
 * completion through JMConstant and PreLoadInsertCallBack. Ids missing from that list, or items
 * whose ad_type has no LuckTypeId, are skipped. The preload listener is set before preloadAd
 * starts, so a finish raised during preloading already finds it.
 */
package com.sdk.jumeng.topon;

import com.anythink.publish.core.api.APAdPreloadListener;
import com.anythink.publish.core.api.APAdSourceStatusListener;
import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.JMSApi;
import com.sdk.jumeng.callback.PreLoadInsertCallBack;
import com.sdk.jumeng.entity.JMAdItem;
import com.talrevo.base.mode.LuckTypeId;
import com.talrevo.luck.utils.LuckHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 广告预加载
public class ADPayUtils {
    private static ADPayUtils instance;

    public static synchronized ADPayUtils getInstance() {
        if (instance == null) {
            instance = new ADPayUtils();
        }
        return instance;
    }

    /**
     * 按广告列表中的 ad_type 预加载这些广告位；一轮加载结束后标记预加载完成并回调。
     */
    public void preLoadInsert(List<String> placementIds, final PreLoadInsertCallBack callBack) {
        // Keyed by placement id, so a placement listed twice keeps the type of its last item.
        Map<String, LuckTypeId> placements = new HashMap<>();
        for (JMAdItem item : JMConstant.getInstance().getListAd()) {
            LuckTypeId type = typeOf(item.getAd_type());
            if (placementIds.contains(item.getmPlacementId()) && type != null) {
                placements.put(item.getmPlacementId(), type);
            }
        }
        LuckHelper.INSTANCE.setPreloadListener(new APAdPreloadListener() {
            @Override
            public void onFinished() {
                // The flag is set before the callback, so the callback already sees preloading as
                // finished; a null callBack only skips the notice.
                JMConstant.getInstance().setPreloadFinished(true);
                if (callBack != null) {
                    callBack.onPreloadFinished();
                }
            }
        });
        LuckHelper.INSTANCE.preloadAd(JMSApi.getInstance().getCurrentActivity(), placements, new APAdSourceStatusListener() {
        });
    }

    // ad_type 与 AdTracker 的 ad_type 差一：0 开屏，1 激励视频，3 原生，4 插屏；Banner 不预加载
    private static LuckTypeId typeOf(int adType) {
        switch (adType) {
            case 0:
                return LuckTypeId.SPLASH;
            case 1:
                return LuckTypeId.REWARD;
            case 3:
                return LuckTypeId.NATIVE;
            case 4:
                return LuckTypeId.INSERT;
            default:
                return null;
        }
    }
}
