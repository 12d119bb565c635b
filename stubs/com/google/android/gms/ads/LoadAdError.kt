// Stand-in for Google Mobile Ads' load error (com.google.android.gms.ads.LoadAdError).
package com.google.android.gms.ads

class LoadAdError(message: String) : AdError(message)
