// Stand-in for Google Mobile Ads' native ad options (com.google.android.gms.ads.nativead.NativeAdOptions).
package com.google.android.gms.ads.nativead

import com.google.android.gms.ads.VideoOptions

/**
 * Holds only video options, unlike the library's builder, which sets several more.
 */
class NativeAdOptions private constructor(val videoOptions: VideoOptions?) {
    class Builder {
        private var videoOptions: VideoOptions? = null

        fun setVideoOptions(options: VideoOptions) = apply { videoOptions = options }

        fun build() = NativeAdOptions(videoOptions)
    }
}
