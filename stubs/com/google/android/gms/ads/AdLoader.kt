// Stand-in for Google Mobile Ads' native ad loader (com.google.android.gms.ads.AdLoader): a load
// fails through the AdListener when the ad unit id is empty and otherwise delivers a NativeAd for
// that unit, with no network; the ad's clicks go to the same AdListener.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val adUnitId: String,
    private val nativeListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            if (adUnitId.isEmpty()) {
                adListener?.onAdFailedToLoad(LoadAdError("ad unit id is empty"))
            } else {
                val icon = NativeAd.Image(ColorDrawable(Color.rgb(0x43, 0xA0, 0x47)))
                nativeListener?.onNativeAdLoaded(NativeAd("Ad", adUnitId, "Open", icon, adListener))
            }
        }
    }

    class Builder(val context: Context, val adUnitId: String) {
        private var nativeListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null
        private var options: NativeAdOptions? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeListener = listener }

        fun withNativeAdOptions(nativeAdOptions: NativeAdOptions) = apply { options = nativeAdOptions }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun build() = AdLoader(adUnitId, nativeListener, adListener)
    }
}
