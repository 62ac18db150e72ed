/*
 * Starts the app process. Koin is set up first, since every get() call later in onCreate resolves
 * from the modules registered there. It then attaches a touch trigger for the secret menu overlay
 * to each activity, plants logging, tracks activities, listens for locale changes, launches two
 * background tasks and schedules notifications.
 */
package com.dormevan.thirtydayfitness

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.work.Configuration
import app.di.ActivityTrackingCallbacks
import app.di.KoinModules
import app.di.LocaleChangeReceiver
import app.data.exercise.FitnessPlanGenerationManager
import app.di.FitnessPlanGenerationTask
import app.di.OldUsersFreeTask
import app.data.history.OldUsersFreeUseCase
import app.args.SilentLogTree
import app.aaid.Ramen
import app.legal.oracle.LegalModule
import app.evdaro.BrimeDexModule
import app.evsatia.BrimeDexConfig
import app.brimedex.overlay.OverlayLifecycleCallbacks
import app.brimedex.overlay.OverlayTouchListener
import app.evsatia.ConfigHolder
import app.evsatia.TouchManager
import app.evsatia.TouchParams
import com.dormevan.thirtydayfitness.logic.notifications.NotificationScheduler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import timber.log.Timber

class TDFApplication : Application(), Configuration.Provider {
    companion object {
        @JvmStatic
        lateinit var appContext: Context

        var activity: Activity? = null

        var needsSetup: Boolean = false
    }

    /**
     * Assigned in onCreate from Koin; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainComponent: Ramen
    lateinit var brimeDex: BrimeDexConfig
    internal lateinit var configStore: OldUsersFreeUseCase

    // WorkManager starts on its first use with this: no manifest merger brings in its start-up provider.
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()

        // Set first so code reached during start-up can use the static context.
        appContext = applicationContext

        startKoin {
            // Koin 2.1.6 times its INFO logs with the kotlin.time API of Kotlin 1.4, which Kotlin 2's standard
            // library no longer has, so it logs errors only.
            androidLogger(Level.ERROR)
            androidContext(this@TDFApplication)
            modules(
                listOf(
                    KoinModules.factoryModule,
                    BrimeDexModule.brimeDexModule,
                    LegalModule.legalModule,
                    KoinModules.storageModule
                )
            )
        }

        // Both need Koin started; get() throws if no definition matches the type.
        mainComponent = get()
        brimeDex = get()

        // Shows the secret menu overlay on every activity.
        val params = TouchParams()
        val trigger = TouchManager(brimeDex.isDevelopmentDevice, params, ConfigHolder(brimeDex))
        val overlayManager = OverlayTouchListener(trigger)
        // Registered before ActivityTrackingCallbacks, so for each activity event it is called
        // first.
        registerActivityLifecycleCallbacks(OverlayLifecycleCallbacks(overlayManager))

        // Resolved here but used by nothing else in onCreate.
        configStore = get()

        Timber.plant(SilentLogTree())
        registerActivityLifecycleCallbacks(ActivityTrackingCallbacks())
        // The receiver stays registered for the life of the process, as nothing here unregisters
        // it.
        registerReceiver(LocaleChangeReceiver(), IntentFilter(Intent.ACTION_LOCALE_CHANGED))

        // Runs on Dispatchers.Default; it and the plan task below run concurrently, with no order
        // between them.
        GlobalScope.launch {
            OldUsersFreeTask(this@TDFApplication).run()
        }

        // Resolved on the main thread, so the coroutine only runs the task.
        val fitnessPlanGenerationManager = get<FitnessPlanGenerationManager>()
        GlobalScope.launch {
            FitnessPlanGenerationTask(fitnessPlanGenerationManager).run()
        }

        // Scheduled last, after Koin is started and both tasks are launched.
        NotificationScheduler.scheduleNow(this)
    }
}
