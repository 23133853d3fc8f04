/*
 * Unlike the real SDK, which requests ads from ad networks, this stub asks no network. A load
 * fills from the ads kept in memory by stockAd, taking every matching source at once and sorting
 * them by eCPM. It fails with code 4001 when nothing is stocked for that placement and format.
 */
package com.anythink.publish.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.publish.nativead.api.APNativeAd;
import com.anythink.publish.splash.api.APSplashAdLoadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the ad-aggregation SDK's ad manager. Each ad stocked with stockAd is one ad source
 * that fills every load of its placement and format; with none a load fails. Loads complete on the
 * main looper: source events to the placement's and the format's listener, fills to the cache
 * (best eCPM first), then the caller and the preload listener; onFinished once none is pending.
 */
public class APAdManager {
    private static final APAdManager INSTANCE = new APAdManager();

    private static final class Stock {
        final String format; final ATAdInfo info; final ATNativeMaterial material;
        Stock(String f, ATAdInfo i, ATNativeMaterial m) { format = f; info = i; material = m; }
    }

    private final Map<String, List<Stock>> stock = new HashMap<>();
    private final Map<String, APAdCacheInfo> caches = new HashMap<>();
    private final Map<String, APExtraInfo> nativeExtras = new HashMap<>();
    private final Map<String, APAdSourceStatusListener> placementListeners = new HashMap<>();
    private final Map<String, APAdSourceStatusListener> formatListeners = new HashMap<>();
    private int pending;

    public static APAdManager getInstance() { return INSTANCE; }

    /** Stocks one ad source for a placement; returns its ad info so callers may fill more fields. */
    public ATAdInfo stockAd(String placementId, String format, double ecpm, ATNativeMaterial material) {
        ATAdInfo info = new ATAdInfo(placementId, format, ecpm);
        stock.computeIfAbsent(placementId, k -> new ArrayList<>()).add(new Stock(format, info, material));
        return info;
    }

    public void loadSplash(Context context, String placementId, APSplashAdLoadListener listener) {
        load(placementId, "4", listener == null ? null : new APAdLoadListener() {
            @Override public void onAdLoadSuccess(String id, APExtraInfo e) { listener.onAdLoadSuccess(id, true, e); }
            @Override public void onAdLoadFail(String id, AdError e) { listener.onAdLoadFail(id, e); }
        });
    }

    public void loadNative(Context context, String placementId, APAdLoadListener listener) { load(placementId, "0", listener); }
    public void loadInterstitial(Context context, String placementId, APAdLoadListener listener) { load(placementId, "3", listener); }
    public void loadRewardVideo(Context context, String placementId, APAdLoadListener listener) { load(placementId, "1", listener); }

    private void load(String placementId, String format, APAdLoadListener listener) {
        long start = System.currentTimeMillis();
        pending++;
        // Nothing is fetched; the result is only posted to the main looper. So even a filled load
        // reaches its listeners after load has returned, on a later turn of that looper.
        new Handler(Looper.getMainLooper()).post(() -> complete(placementId, format, listener, start));
    }

    private void complete(String placementId, String format, APAdLoadListener listener, long start) {
        pending--;
        AdError error = null;
        List<ATAdInfo> filled = new ArrayList<>();
        if (APSDK.appId == null) {
            error = new AdError("2001", "APSDK.init was not called");
        } else {
            for (Stock s : stock.getOrDefault(placementId, Collections.emptyList())) {
                if (!s.format.equals(format)) continue;
                source(placementId, format, l -> l.onAdSourceAttempt(s.info));
                source(placementId, format, l -> l.onAdSourceLoadFilled(s.info));
                filled.add(s.info);
            }
            if (filled.isEmpty()) {
                ATAdInfo tried = new ATAdInfo(placementId, format, 0);
                AdError noFill = new AdError("4001", "no ad stocked for placement " + placementId + " format " + format);
                source(placementId, format, l -> l.onAdSourceAttempt(tried));
                source(placementId, format, l -> l.onAdSourceLoadFail(tried, noFill));
                error = noFill;
            }
        }
        APExtraInfo extra = null;
        if (error == null) {
            filled.sort((a, b) -> Double.compare(b.ecpm, a.ecpm));
            APAdCacheInfo cache = caches.computeIfAbsent(format + ":" + placementId, k -> new APAdCacheInfo());
            cache.cachesForPlacement.clear();
            cache.cachesForPlacement.addAll(filled);
            extra = new APExtraInfo(format, 2, System.currentTimeMillis() - start);
            if ("0".equals(format)) nativeExtras.put(placementId, extra);
        }
        if (listener != null) {
            if (error == null) listener.onAdLoadSuccess(placementId, extra);
            else listener.onAdLoadFail(placementId, error);
        }
        APAdPreloadListener preload = APSDK.preloadListener;
        if (preload != null) {
            if (error == null) preload.onAdLoadSuccess(placementId, extra);
            else preload.onAdLoadFail(placementId, error);
        }
        if (pending == 0 && APSDK.preloadListener != null) APSDK.preloadListener.onFinished();
    }

    private void source(String placementId, String format, Consumer<APAdSourceStatusListener> event) {
        APAdSourceStatusListener byPlacement = placementListeners.get(placementId);
        APAdSourceStatusListener byFormat = formatListeners.get(format);
        if (byPlacement != null) event.accept(byPlacement);
        if (byFormat != null) event.accept(byFormat);
    }

    private static void set(Map<String, APAdSourceStatusListener> map, String key, APAdSourceStatusListener l) {
        if (l == null) map.remove(key);
        else map.put(key, l);
    }

    public void setAdSourceStatusListenerForPlacementId(String placementId, APAdSourceStatusListener l) { set(placementListeners, placementId, l); }
    public void setAdSourceStatusListenerForNative(APAdSourceStatusListener l) { set(formatListeners, "0", l); }
    public void setAdSourceStatusListenerForRewardVideo(APAdSourceStatusListener l) { set(formatListeners, "1", l); }
    public void setAdSourceStatusListenerForBanner(APAdSourceStatusListener l) { set(formatListeners, "2", l); }
    public void setAdSourceStatusListenerForInterstitial(APAdSourceStatusListener l) { set(formatListeners, "3", l); }
    public void setAdSourceStatusListenerForSplash(APAdSourceStatusListener l) { set(formatListeners, "4", l); }
    public APAdCacheInfo checkAdCachesForNative(String placementId) { return caches.get("0:" + placementId); }
    public APAdCacheInfo checkAdCachesForRewardVideo(String placementId) { return caches.get("1:" + placementId); }
    public APAdCacheInfo checkAdCachesForBanner(String placementId) { return caches.get("2:" + placementId); }
    public APAdCacheInfo checkAdCachesForInterstitial(String placementId) { return caches.get("3:" + placementId); }
    public APAdCacheInfo checkAdCachesForSplash(String placementId) { return caches.get("4:" + placementId); }

    public boolean isAdReadyForNative(String placementId) {
        APAdCacheInfo cache = checkAdCachesForNative(placementId);
        return cache != null && !cache.cachesForPlacement.isEmpty();
    }

    /** Scenario statistics are not kept by the stand-in. */
    public void entryAdScenarioForNative(String placementId) { }

    /** Takes the best cached native ad of the placement out of the cache; null when none. */
    public APNativeAd getNativeAd(String placementId) {
        if (!isAdReadyForNative(placementId)) return null;
        ATAdInfo info = checkAdCachesForNative(placementId).cachesForPlacement.remove(0);
        ATNativeMaterial material = null;
        for (Stock s : stock.get(placementId)) {
            if (s.info == info) material = s.material;
        }
        return new APNativeAd(placementId, info, material, nativeExtras.get(placementId));
    }
}
