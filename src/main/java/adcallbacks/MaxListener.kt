/*
 * Connects a MAX interstitial load to the same (Any) -> Unit callback used by the AdMob callbacks.
 * Success passes the MaxInterstitialAd given at construction, and failure passes a String.
 */
package adcallbacks

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.torvono.bts.ads.AdsTool

/**
 * Load listener of a MAX interstitial: hands the interstitial itself, or the failure message, to
 * callbacks. Display events are left to the listener set when the ad is shown.
 */
class MaxListener(
    val callbacks: (Any) -> Unit,
    val interstitialAd: MaxInterstitialAd,
    val startTime: Long
) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd?) {
        AdsTool.reportRequestEvent(startTime, "success", "success")
        // The MaxAd argument only describes the load. The interstitialAd field is the object that
        // can be shown, so that is what gets passed on.
        callbacks(interstitialAd)
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        // This interface allows a null error, so the fallback text means both the report and
        // callbacks always get a non-null String.
        val msg = error?.message ?: "unknown error"
        AdsTool.reportRequestEvent(startTime, "fail", msg)
        callbacks(msg)
    }

    override fun onAdDisplayed(ad: MaxAd?) {}

    override fun onAdHidden(ad: MaxAd?) {}

    override fun onAdClicked(ad: MaxAd?) {}

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {}
}
