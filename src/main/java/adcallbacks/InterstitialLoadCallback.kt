/*
 * Reports the result of an AdMob interstitial load with the request's start time, then calls
 * callbacks exactly once.
 */
package adcallbacks

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.torvono.bts.ads.AdsTool

/**
 * Hands the loaded AdMob interstitial, or the failure message, to callbacks.
 */
class InterstitialLoadCallback(val startTime: Long, val callbacks: (Any) -> Unit) :
    InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        AdsTool.reportRequestEvent(startTime, "success", "success")
        // The ad is passed on without being shown, and the receiver decides when to show it. On
        // failure the receiver gets a String instead.
        callbacks(ad)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdsTool.reportRequestEvent(startTime, "fail", error.message)
        callbacks(error.message)
    }
}
