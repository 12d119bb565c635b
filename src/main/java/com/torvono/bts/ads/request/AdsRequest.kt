package com.torvono.bts.ads.request

import android.app.Activity
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.torvono.bts.ads.AdsTool
import com.torvono.bts.code.bean.AdEntry
import cache.AdHolder
import adcallbacks.AdViewListener
import adcallbacks.InterstitialLoadCallback
import adcallbacks.MaxListener
import adcallbacks.NativeAdListener
import adcallbacks.NativeAdLoadCallback

class AdsRequest {
    var cachedResponse: AdHolder? = null
    var loading = false
    var key = ""
    var entries: ArrayList<AdEntry> = ArrayList()

    fun getNext(activity: Activity) {
        val now = cachedResponse
        if ((now == null || now.isExpired()) && entries.isNotEmpty() && !loading) {
            loading = true
            val localItems = ArrayList(entries)
            val item = localItems[0]
            try {
                toRequestItem(item, activity, nextCallback(1, localItems, activity))
            } catch (e: Exception) {
                AdsTool.instance.notifyAdState(false)
                loading = false
            }
        } else AdsTool.instance.notifyAdState(true)
    }

    private fun nextCallback(index: Int, localItems: List<AdEntry>, activity: Activity): (Boolean) -> Unit {
        return {
            if (it) {
                AdsTool.instance.notifyAdState(true)
                loading = false
            } else {
                if (index in 0..localItems.size - 1) {
                    val item = localItems[index]
                    toRequestItem(item, activity, nextCallback(index + 1, localItems, activity))
                } else {
                    AdsTool.instance.notifyAdState(false)
                    loading = false
                }
            }
        }
    }

    fun toRequestItem(item: AdEntry, activity: Activity, callback: (Boolean) -> Unit) {
        val infoStart = "$key ${item.format} ${item.id}"
        val res = AdHolder()
        val weight = item.weigth
        val size = item.size
        res.placement = key
        res.weight = weight
        res.closeSize = size
        val callbacks: (Any) -> Unit = {
            if (it is String) {
                callback(false)
            } else {
                callback(true)
                res.ad = it
                res.timestamp = System.currentTimeMillis()
                cachedResponse = res
            }
        }
        when (item.format) {
            "fb_int" -> {
                val adUnitId = item.id
                val startTime = System.currentTimeMillis()
                val interstitialAd = MaxInterstitialAd(adUnitId, activity)
                interstitialAd.setListener(MaxListener(callbacks, interstitialAd, startTime))
                interstitialAd.loadAd()
            }
            "admob_int" -> {
                val adUnitId = item.id
                val startTime = System.currentTimeMillis()
                InterstitialAd.load(
                    activity,
                    adUnitId,
                    AdRequest.Builder().build(),
                    InterstitialLoadCallback(startTime, callbacks)
                )
            }
            "admob_nav" -> {
                if (!AdsTool.instance.isNativeClickLimitReached()) {
                    val adUnitId = item.id
                    val startTime = System.currentTimeMillis()
                    val adLoader = AdLoader.Builder(activity, adUnitId)
                        .forNativeAd(NativeAdLoadCallback(callbacks, startTime)) // 视频开始时静音
                        .withNativeAdOptions(
                            com.google.android.gms.ads.nativead.NativeAdOptions.Builder()
                                .setVideoOptions(
                                    VideoOptions.Builder().setStartMuted(true).build()
                                ).build()
                        )
                        .withAdListener(
                            NativeAdListener(startTime, callbacks)
                        )
                        .build()
                    adLoader.loadAd(AdRequest.Builder().build())
                } else {
                    callbacks("NativeAdsAllClick")
                }
            }
            "admob_ban" -> {
                val adUnitId = item.id
                val startTime = System.currentTimeMillis()
                val adView = AdView(activity)
                adView.adUnitId = adUnitId
                adView.setAdSize(AdSize.BANNER)
                adView.adListener = AdViewListener(startTime, callbacks, adView)
                adView.loadAd(AdRequest.Builder().build())
            }
            else -> callback(false)
        }
    }
}
