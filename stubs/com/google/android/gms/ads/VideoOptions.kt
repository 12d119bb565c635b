// Stand-in for Google Mobile Ads' video options (com.google.android.gms.ads.VideoOptions).
package com.google.android.gms.ads

class VideoOptions private constructor(val startMuted: Boolean) {
    class Builder {
        private var startMuted = true

        fun setStartMuted(muted: Boolean) = apply { startMuted = muted }

        fun build() = VideoOptions(startMuted)
    }
}
