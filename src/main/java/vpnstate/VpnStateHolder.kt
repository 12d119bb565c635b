/*
 * Singleton that keeps the current VPNState and the latest four traffic counters. It relays
 * changes through a main-looper Handler to two copy-on-write listener lists, so a listener may be
 * added or removed during a callback. records collects attempt results for whoever reads them.
 */
package vpnstate

import android.os.Handler
import android.os.Looper
import com.eldeza.vpncore.base.VPN
import com.eldeza.vpncore.base.VPN.VPNState
import vpntype.VpnType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app-wide VPN state and traffic. Changes are recorded at once and reach the listeners on the
 * main thread, in the order they were made.
 */
object VpnStateHolder {

    /**
     * One attempt of an auto-connect: the port tried, whether it connected, how long it took in
     * milliseconds, the driver type and whether the port was UDP.
     */
    class Record(val info: Int?, val connected: Boolean, val time: Long, val type: VpnType, val flag: Boolean)

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var current = VPNState.NOT_CONNECTED

    /**
     * state and currentState both read the same volatile field, so either may be read from any
     * thread.
     */
    val state: VPNState
        get() = current

    val currentState: VPNState
        get() = current

    val statusListeners = CopyOnWriteArrayList<VPN.StatusListener>()
    val trafficListeners = CopyOnWriteArrayList<VPN.Callback>()
    val records = CopyOnWriteArrayList<Record>()

    @Volatile
    var totalIn = 0L
        private set
    @Volatile
    var totalOut = 0L
        private set
    @Volatile
    var deltaIn = 0L
        private set
    @Volatile
    var deltaOut = 0L
        private set

    @Synchronized
    fun setState(state: VPNState) {
        // A call with the current state returns early, so listeners hear each change once: setting
        // CONNECTING twice posts one callback. Because the lock covers the check, the write and
        // the post, posts queue in the order the states were set.
        if (current == state) return
        current = state
        mainHandler.post {
            statusListeners.forEach { it.onStateChange(state) }
        }
    }

    /**
     * Not synchronized, so a reader of the four fields may see values from two different calls.
     * The posted lambda uses the parameters, not the fields, so each callback gets exactly the
     * values of its own call.
     */
    fun setTraffic(totalIn: Long, totalOut: Long, deltaIn: Long, deltaOut: Long) {
        this.totalIn = totalIn
        this.totalOut = totalOut
        this.deltaIn = deltaIn
        this.deltaOut = deltaOut
        mainHandler.post {
            trafficListeners.forEach { it.onTrafficChange(totalIn, totalOut, deltaIn, deltaOut) }
        }
    }
}
