/*
 * Turns a system locale change into a pending setup: the receiver only sets the application's
 * needsSetup flag, and the code that reads that flag does the rest.
 */
package app.di

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dormevan.thirtydayfitness.TDFApplication

/**
 * Registered by `TDFApplication` for `ACTION_LOCALE_CHANGED`: marks the app for a new setup, which
 * `LaunchActivity` starts on its next resume, so the content is imported again in the new language.
 */
class LocaleChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        TDFApplication.needsSetup = true
    }
}
