/*
 * Creates the low-importance channel the first time it is needed, then builds an ongoing
 * notification with the app's label as its title and the given text. When VpnRegistry.mainClass is
 * set, tapping the notification opens that activity in a new task. Without it, the notification
 * has no tap action.
 */
package com.eldeza.vpncore.impl

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import vpn.VpnRegistry

/**
 * Builds the notification the status service shows while connected. It opens
 * VpnRegistry.mainClass.
 */
object DefaultNotificationFactory {
    const val CHANNEL_ID = "vpn_status"

    /**
     * This is read on every create call, so a change takes effect from the next notification
     * built.
     */
    var iconRes = android.R.drawable.sym_def_app_icon

    fun create(context: Context, text: String): Notification {
        // Notification channels exist only from Android 8.0 (API 26). On older versions the
        // builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "VPN",
                        NotificationManager.IMPORTANCE_LOW))
            }
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconRes)
                .setContentTitle(context.applicationInfo.loadLabel(context.packageManager))
                .setContentText(text)
                .setOngoing(true)
        VpnRegistry.mainClass?.let {
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // activity, such as this service.
            val intent = Intent(context, it).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Android 12 and later require a mutability flag. With request code 0 and
            // FLAG_UPDATE_CURRENT, every call updates the same PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        return builder.build()
    }
}
