/*
 * Logs each broadcast it receives and asks NotificationScheduler to schedule notifications now
 * using the receiver's context. The intent's contents play no part.
 */
package com.dormevan.thirtydayfitness.broadcastreceivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dormevan.thirtydayfitness.logic.notifications.NotificationScheduler
import org.koin.core.context.KoinContextHandler
import org.koin.core.Koin
import org.koin.core.KoinComponent
import timber.log.Timber

class DateChangedReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * Hands KoinComponent the global Koin instance held by KoinContextHandler.
     */
    override fun getKoin(): Koin = KoinContextHandler.get()

    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("DateChangedReceiver onReceive...")
        NotificationScheduler.scheduleNow(
            context
        )
    }

}
