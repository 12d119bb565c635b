// Stand-in for Google Mobile Ads' native ad container (com.google.android.gms.ads.nativead.NativeAdView),
// usable as a layout root; setNativeAd makes its registered asset views report clicks to the ad.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    lateinit var headlineView: View
    lateinit var callToActionView: View
    lateinit var bodyView: View
    lateinit var iconView: View

    fun setNativeAd(ad: NativeAd) {
        val click = OnClickListener { ad.performClick() }
        listOf(headlineView, callToActionView, bodyView, iconView).forEach { it.setOnClickListener(click) }
    }
}
