// Stand-in for Google Mobile Ads' error (com.google.android.gms.ads.AdError).
package com.google.android.gms.ads

open class AdError(val message: String)
