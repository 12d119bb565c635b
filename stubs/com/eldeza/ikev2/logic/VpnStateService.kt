// Stand-in for the IKEv2 engine's state service (com.eldeza.ikev2.logic.VpnStateService): holds the
// engine's state and error, tells its listeners on the main thread when they change, and hands a
// connect request to CharonVpnService.
package com.eldeza.ikev2.logic

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import store.ProfileQueue
import java.util.concurrent.CopyOnWriteArrayList

class VpnStateService : Service() {

    enum class State { CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED }

    enum class ErrorState { NO_ERROR, UNREACHABLE }

    interface VpnStateListener {
        fun notifyState()
    }

    inner class LocalBinder : Binder() {
        val service: VpnStateService
            get() = this@VpnStateService
    }

    private val binder = LocalBinder()
    private val mainHandler = Handler(Looper.getMainLooper())

    val listeners = CopyOnWriteArrayList<VpnStateListener>()

    @Volatile
    var state = State.DISCONNECTED
        private set

    @Volatile
    var errorState = ErrorState.NO_ERROR
        private set

    override fun onBind(intent: Intent?): IBinder = binder

    fun setError(error: ErrorState) {
        errorState = error
        notifyListeners()
    }

    fun update(state: State, error: ErrorState) {
        this.state = state
        this.errorState = error
        notifyListeners()
    }

    /**
     * Starts the engine on the queued profiles; fromScratch starts again at the first of them.
     */
    fun connect(profileInfo: Bundle, fromScratch: Boolean) {
        if (fromScratch) ProfileQueue.instance.iterator = ProfileQueue.instance.profiles.iterator()
        update(State.CONNECTING, ErrorState.NO_ERROR)
        startService(Intent(this, CharonVpnService::class.java).putExtras(profileInfo))
    }

    private fun notifyListeners() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listeners.forEach { it.notifyState() }
        } else {
            mainHandler.post { listeners.forEach { it.notifyState() } }
        }
    }

    companion object {
        @Volatile
        var disconnectRequested = false
    }
}
