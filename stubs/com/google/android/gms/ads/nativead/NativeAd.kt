// Stand-in for Google Mobile Ads' native ad (com.google.android.gms.ads.nativead.NativeAd): the
// assets of one loaded ad; a click on its NativeAdView is passed to the loader's AdListener.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import com.google.android.gms.ads.AdListener

class NativeAd(
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val icon: Image?,
    private val adListener: AdListener?
) {
    class Image(val drawable: Drawable?)

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }

    internal fun performClick() {
        adListener?.onAdClicked()
    }
}
