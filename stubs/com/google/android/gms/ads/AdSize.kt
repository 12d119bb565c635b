// Stand-in for Google Mobile Ads' banner size (com.google.android.gms.ads.AdSize), in dp.
package com.google.android.gms.ads

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}
