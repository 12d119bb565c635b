/*
 * Reports the result of a banner load through AdsTool.reportRequestEvent, passing the request's
 * start time, then calls callbacks exactly once.
 */
package adcallbacks

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.torvono.bts.ads.AdsTool

/**
 * Hands the loaded banner view, or the failure message, to callbacks.
 */
class AdViewListener(val startTime: Long, val callbacks: (Any) -> Unit, val adView: AdView) :
    AdListener() {
    override fun onAdLoaded() {
        AdsTool.reportRequestEvent(startTime, "success", "success")
        // callbacks takes Any, so the receiver tells success from failure by type: an AdView here,
        // a String on failure.
        callbacks(adView)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdsTool.reportRequestEvent(startTime, "fail", error.message)
        callbacks(error.message)
    }
}
