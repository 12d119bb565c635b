/*
 * Byte-counter sampler driven by a runnable that reposts itself on the main looper. Listeners sit
 * in a copy-on-write list, so adding or removing one during a callback leaves the current pass
 * untouched.
 */
package traffic

import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Samples the device's byte counters once a second while running and reports the totals since
 * the start and the change since the last sample.
 */
class TrafficMonitor {

    interface TrafficListener {
        fun onTraffic(upload: Long, download: Long, uploadSpeed: Long, downloadSpeed: Long)
    }

    val listeners = CopyOnWriteArrayList<TrafficListener>()
    val handler = Handler(Looper.getMainLooper())

    var lastRxBytes = 0L
    var lastTxBytes = 0L
    var startRxBytes = 0L
    var startTxBytes = 0L
    var running = false
    var stopped = true

    val updateRunnable: Runnable = object : Runnable {
        override fun run() {
            // stopped starts true, so a run exits without reposting until it is cleared. Setting
            // it again ends the chain at the next run.
            if (stopped) return
            val rx = TrafficStats.getTotalRxBytes()
            val tx = TrafficStats.getTotalTxBytes()
            listeners.forEach {
                // Totals subtract the start values and deltas subtract the last sample. With
                // startTxBytes 1000, lastTxBytes 1500 and tx 1800, upload is 800 and uploadSpeed
                // is 300 bytes for that second.
                it.onTraffic(tx - startTxBytes, rx - startRxBytes, tx - lastTxBytes, rx - lastRxBytes)
            }
            lastRxBytes = rx
            lastTxBytes = tx
            handler.postDelayed(this, 1000)
        }
    }
}
