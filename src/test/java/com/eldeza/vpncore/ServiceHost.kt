/*
 * Test helper that does the system's work for services under Robolectric. It creates each service
 * class once, keyed by class name, and drives it through onBind and onStartCommand. For every
 * intent passed to bind, the binder handed out is the one onBind returned when bind ran. runUntil
 * pumps the started-service queue and the main looper together, and close tears everything down at
 * the end of a test.
 */
package com.eldeza.vpncore

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host's part that Robolectric leaves out: Android creates a service when it is bound or
 * started. [bind] creates the service an intent names and registers its binder for that intent;
 * [deliverStarted] hands started intents to onStartCommand, creating the service on first use.
 * One instance per test (per application).
 */
class ServiceHost {
    private val services = HashMap<String, ServiceController<out Service>>()
    /**
     * Intents are compared by action, data, type, component and categories but not extras. A
     * started intent equal to one of these is drained and not delivered.
     */
    private val bindIntents = HashSet<Intent.FilterComparison>()
    /**
     * One counter for all services, so start ids run 1, 2, 3 in delivery order whichever service
     * receives them.
     */
    private var startId = 0

    private val app get() = RuntimeEnvironment.getApplication()

    /** Registers each bind intent (explicit, by component) with its service's binder. */
    fun bind(vararg intents: Intent) {
        for (intent in intents) {
            // The service class comes from the component, so an implicit intent throws here.
            val name = intent.component!!
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service(name).get().onBind(intent))
            bindIntents.add(Intent.FilterComparison(intent))
        }
    }

    fun deliverStarted() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            // Matching started intents are skipped but still removed from the queue, so the loop
            // always ends once the queue is empty.
            if (Intent.FilterComparison(intent) in bindIntents) continue
            service(intent.component!!).get().onStartCommand(intent, 0, ++startId)
        }
    }

    /**
     * Runs the main looper and delivers started intents, the clock moving with real time, until
     * [done] holds or [timeoutMs] passes; returns whether it held.
     */
    fun runUntil(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Delivering first creates any service that work from the previous pass started before
            // the looper runs again.
            deliverStarted()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return true
            // done is checked before the deadline, so a condition met on the last pass still
            // returns true.
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(10)
        }
    }

    /** Destroys every service it created, as Android does when the app's process ends. */
    fun close() {
        services.values.forEach { it.destroy() }
        services.clear()
        // Runs callbacks the destroyed services posted, so none are left for the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun service(name: ComponentName): ServiceController<out Service> = services.getOrPut(name.className) {
        Robolectric.buildService(Class.forName(name.className) as Class<Service>).create()
    }
}
