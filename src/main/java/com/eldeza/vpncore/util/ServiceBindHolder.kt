/*
 * Wraps bindService in a suspend call. Callers that ask while a bind is in progress join a shared
 * list of waiting continuations, and the connection callback or unbind resumes all of them.
 * service holds the converted interface from connection until disconnect or unbind. binding
 * records whether bindService was accepted.
 */
package com.eldeza.vpncore.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Binds one service and keeps its interface. bind suspends until the service is connected (or the
 * bind is refused); onUnbind runs with the interface when it is given up.
 */
class ServiceBindHolder<T>(
    private val context: Context,
    @Suppress("UNCHECKED_CAST")
    private val convert: (IBinder) -> T = { it as T },
    private val onUnbind: (T) -> Unit = {}
) {
    // Volatile because the connection callbacks set it on the main thread while callers may read
    // it from other threads.
    @Volatile
    var service: T? = null
        private set

    val isBound: Boolean
        get() = service != null

    // Guarded by the waiters lock. It is true from an accepted bindService call until unbind.
    private var binding = false
    private val waiters = ArrayList<CancellableContinuation<Unit>>()

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = binder?.let(convert)
            release()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service?.let(onUnbind)
            service = null
        }
    }

    suspend fun bind(intent: Intent) {
        if (isBound) return
        suspendCancellableCoroutine<Unit> { cont ->
            synchronized(waiters) {
                waiters.add(cont)
                if (!binding) {
                    // Only the first waiter calls bindService, and later callers wait for the same
                    // connection. If bindService refuses, binding stays false.
                    binding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
                }
            }
            // Resumes at once if bindService was refused or the service is already connected. In
            // the refused case, bind returns with service still null.
            if (!binding || isBound) release()
        }
    }

    fun unbind() {
        synchronized(waiters) {
            // A second unbind, or one without an accepted bind, returns here, so unbindService
            // runs at most once per bind.
            if (!binding) return
            binding = false
        }
        service?.let(onUnbind)
        service = null
        context.unbindService(connection)
        // Resumes callers that are still waiting, so none stays suspended after unbind. They
        // return with service set to null.
        release()
    }

    private fun release() {
        val ready = synchronized(waiters) {
            // The waiters are copied out under the lock and resumed outside it, so a resumed
            // caller never runs while the lock is held.
            ArrayList(waiters).also { waiters.clear() }
        }
        ready.forEach { if (it.isActive) it.resume(Unit) }
    }
}
