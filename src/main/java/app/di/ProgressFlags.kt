package app.di

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.args.ProgressFlag
import org.koin.core.context.KoinContextHandler

/**
 * The [ProgressFlag]s are booleans in the "progress_flags" preferences of the application context
 * that Koin holds; a flag never set reads as false.
 */
private fun progressFlags(): SharedPreferences =
    KoinContextHandler.get().get<Context>().getSharedPreferences("progress_flags", Context.MODE_PRIVATE)

/**
 * Each call reads the preferences through the global Koin context, so Koin must be started before
 * a flag is read.
 */
fun isFlagEnabled(flag: ProgressFlag): Boolean = progressFlags().getBoolean(flag.key, false)

/**
 * edit {} applies in the background. The in-memory value changes at once, so a read right after
 * sees it.
 */
fun setFlag(flag: ProgressFlag, enabled: Boolean) = progressFlags().edit { putBoolean(flag.key, enabled) }
