// Stand-in for AppLovin MAX's description of a loaded ad (com.applovin.mediation.MaxAd).
package com.applovin.mediation

/**
 * The SDK's MaxAd is an interface with more getters, such as the ad format.
 */
class MaxAd(val adUnitId: String, val networkName: String)
