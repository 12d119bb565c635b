// Stand-in for Google Mobile Ads' ad listener (com.google.android.gms.ads.AdListener).
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdClicked() {}
}
