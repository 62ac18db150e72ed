/*
 * Base activity that records an analytics event when it is opened from a notification, and on
 * resume sends the user to setup when the application flag asks for it. onCreate and onNewIntent
 * hand their intent to the same handler, so a notification tap is tracked whether the activity is
 * new or already running.
 */
package app.di

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.AnalyticsTracker
import app.extensions.trackEvent
import app.workout.entity.NotificationType
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.setup.SetupActivity
import org.koin.android.ext.android.inject

@SuppressLint("Registered")
open class LaunchActivity : AppCompatActivity() {

    private val settings by inject<AnalyticsTracker>()

    private fun handleNotificationIntent(intent: Intent?) {
        if (intent?.getBooleanExtra("notification", false) == true) {
            // A missing notification_type falls back to the FitnessPlanInactivity id before
            // lookup, so the event still carries a type.
            val notificationType = NotificationType.fromId(
                    intent?.getStringExtra("notification_type") ?: NotificationType.FitnessPlanInactivity.id)
            settings.analytics.trackEvent("app_activated_from_notification", mapOf("notification_type" to notificationType.id))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        handleNotificationIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleNotificationIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        if (TDFApplication.needsSetup) {
            // The flag is cleared first so later resumes don't launch setup again; NEW_TASK is
            // required to start an activity from the application context, and CLEAR_TASK wipes the
            // existing task.
            TDFApplication.needsSetup = false
            Intent(applicationContext, SetupActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    .also { applicationContext.startActivity(it) }
        }
    }
}
