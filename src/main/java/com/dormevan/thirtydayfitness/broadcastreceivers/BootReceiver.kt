package com.dormevan.thirtydayfitness.broadcastreceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dormevan.thirtydayfitness.logic.notifications.NotificationScheduler
import i0.x.v.b.a1.m.j1.c
import m0.a.c.a
import m0.a.c.d

/**
 * Any broadcast routed here triggers a full notification reschedule. The intent's action is never
 * checked.
 */
class BootReceiver : BroadcastReceiver(), d {

    override fun m(): a = c.w0()

    override fun onReceive(context: Context, intent: Intent) {
        o0.a.a.d.a("BootReceiver onReceive...")
        // Runs synchronously inside onReceive, so the scheduling work must stay short.
        NotificationScheduler.scheduleNotifications(
            context
        )
    }

}
