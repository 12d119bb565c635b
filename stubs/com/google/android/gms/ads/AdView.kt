// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView): a load fails when
// the ad unit id is empty and otherwise fills the view with a plain banner of its size, with no
// network.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId = ""
    var adListener: AdListener? = null
    private var size = AdSize.BANNER

    fun setAdSize(adSize: AdSize) {
        size = adSize
    }

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            if (adUnitId.isEmpty()) {
                adListener?.onAdFailedToLoad(LoadAdError("ad unit id is empty"))
            } else {
                val density = resources.displayMetrics.density
                removeAllViews()
                addView(TextView(context).apply {
                    text = "Ad"
                    gravity = Gravity.CENTER
                    setTextColor(Color.BLACK)
                    setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82))
                }, LayoutParams((size.width * density).toInt(), (size.height * density).toInt()))
                adListener?.onAdLoaded()
            }
        }
    }
}
