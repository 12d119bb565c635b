/*
 * Reports a successful native load with its start time and passes the NativeAd on. For the same
 * request, callbacks gets the ad from here or a String from NativeAdListener.
 */
package adcallbacks

import com.google.android.gms.ads.nativead.NativeAd
import com.torvono.bts.ads.AdsTool

/**
 * Hands the loaded native ad to callbacks. Failures arrive through NativeAdListener.
 */
class NativeAdLoadCallback(val callbacks: (Any) -> Unit, val startTime: Long) :
    NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        AdsTool.reportRequestEvent(startTime, "success", "success")
        callbacks(ad)
    }
}
