package app.di

import app.analytics.Oracle
import com.dormevan.thirtydayfitness.config.TDFSettings
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's remote settings as a flow, in the three forms its callers use: `oracle.appSettingsFlow`,
 * `oracle.appSettingsFlow()` and `appSettingsFlow(oracle)`.
 */
val Oracle.appSettingsFlow: StateFlow<TDFSettings>
    get() = appSettings(TDFSettings::class)

fun Oracle.appSettingsFlow(): StateFlow<TDFSettings> = appSettings(TDFSettings::class)

/**
 * JvmName is needed because this function and the extension above would both compile to a static
 * appSettingsFlow(Oracle) in this file's class.
 */
@JvmName("appSettingsFlowOf")
fun appSettingsFlow(oracle: Oracle): StateFlow<TDFSettings> = oracle.appSettings(TDFSettings::class)
