/*
 * Reports native load failures with the request's start time and passes the message to callbacks.
 * Each click on a native ad bumps a stored counter and stores the click time.
 */
package adcallbacks

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.torvono.bts.ads.AdsTool
import com.torvono.bts.code.utils.PrefStore

/**
 * Hands a native load failure to callbacks, and counts native ad clicks for
 * AdsTool.isNativeClickLimitReached.
 */
class NativeAdListener(val startTime: Long, val callbacks: (Any) -> Unit) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        AdsTool.reportRequestEvent(startTime, "fail", error.message)
        callbacks(error.message)
    }

    override fun onAdClicked() {
        // The count starts at 0 when the key was never written. The count is stored as an Int and
        // the time below as a Long, so readers must pass defaults of those same types.
        PrefStore["onAdClicked"] = (PrefStore["onAdClicked", 0] ?: 0) + 1
        PrefStore["onAdClickedTime"] = System.currentTimeMillis()
    }
}
