// Stand-in for AppLovin MAX's interstitial (com.applovin.mediation.ads.MaxInterstitialAd): a load
// fails when the ad unit id is empty and otherwise delivers an ad for that unit, with no network;
// showAd opens com.facebook.ads.AudienceNetworkActivity, reports displayed when it is created and
// hidden when it is destroyed.
package com.applovin.mediation.ads

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.facebook.ads.AudienceNetworkActivity

class MaxInterstitialAd(val adUnitId: String, val activity: Activity) {
    private var listener: MaxAdListener? = null
    private var ad: MaxAd? = null

    fun setListener(listener: MaxAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            if (adUnitId.isEmpty()) {
                listener?.onAdLoadFailed(adUnitId, MaxError("ad unit id is empty"))
            } else {
                // The network name is always "AppLovin" here; the SDK reports whichever network
                // filled the ad.
                val loaded = MaxAd(adUnitId, "AppLovin")
                ad = loaded
                listener?.onAdLoaded(loaded)
            }
        }
    }

    fun showAd() {
        // An interstitial shows once.
        val shown = ad
        if (shown == null) {
            listener?.onAdDisplayFailed(null, MaxError("ad is not ready"))
            return
        }
        ad = null
        val app = activity.application
        // Only displayed and hidden are reported; onAdClicked is never called here, unlike in the
        // SDK, which calls it when the ad is tapped.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            var adActivity: Activity? = null

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (adActivity == null && activity is AudienceNetworkActivity) {
                    adActivity = activity
                    listener?.onAdDisplayed(shown)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (activity === adActivity) {
                    app.unregisterActivityLifecycleCallbacks(this)
                    listener?.onAdHidden(shown)
                }
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        activity.startActivity(Intent(activity, AudienceNetworkActivity::class.java))
    }
}
