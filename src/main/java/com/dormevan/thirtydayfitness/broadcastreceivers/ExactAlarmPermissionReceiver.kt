package com.dormevan.thirtydayfitness.broadcastreceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dormevan.thirtydayfitness.logic.notifications.NotificationScheduler

/**
 * Lets the notification scheduler react to changes of the exact alarm permission.
 */
class ExactAlarmPermissionReceiver : BroadcastReceiver() {
    /**
     * Reschedules every notification on each broadcast, whether the permission was granted or
     * revoked.
     */
    override fun onReceive(context: Context, intent: Intent) {
        NotificationScheduler.scheduleNow(context)
    }
}
