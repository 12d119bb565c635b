// Stand-in for Google Mobile Ads' ad request (com.google.android.gms.ads.AdRequest); it carries no
// targeting.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
