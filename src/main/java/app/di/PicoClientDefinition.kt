/*
 * Assembles the analytics client for Koin. invoke resolves the application and the Ramen config,
 * builds the HTTP logger and the id provider, and passes them to create. create puts one event
 * repository over the Pico database into both the client and its periodic upload scheduler, so the
 * events the client stores are the ones the scheduler reads and sends. The user named in each
 * upload comes from a suspend supplier, which builds it anew on every call.
 */
package app.di

import android.app.Application
import android.content.Context
import android.os.Build
import app.aaid.Ramen
import app.aaid.RamenConfig
import app.concurrency.DefaultDispatchers
import app.config.BackendConfig
import app.config.IdsConfig
import app.data.event.repository.PicoEventRepositoryImpl
import app.data.event.storage.PicoDatabase
import app.log.ActivityLog
import app.network.PicoNetwork
import app.network.interceptor.RamenDependencies
import app.network.interceptor.RamenPersistentIdProvider
import app.pico.AnalyticsClient
import app.pico.upload.polling.NetworkErrorUploadDelay
import app.pico.upload.polling.PeriodicUploadScheduler
import app.sdk.pico.upload.network.mapping.adapter.PicoEventAdapter
import app.sesame.Sesame
import app.upload.scheduler.EpochSecondsProvider
import app.util.FixedDelay
import com.dormevan.oracle.api.OracleService
import com.dormevan.pico.domain.entities.network.PicoNetworkBaseUserInfo
import com.dormevan.pico.domain.entities.network.PicoNetworkDeviceInfo
import com.dormevan.pico.domain.entities.network.PicoNetworkTimezoneInfo
import com.dormevan.pico.domain.entities.network.PicoNetworkUser
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import timber.log.Timber
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.hypot

/**
 * Builds the app's Pico client from the Ramen config: events are stored in Pico's own database and
 * uploaded to the config's endpoint. The id client, the settings and the subscription state come
 * from Ramen, which holds this client, so they are read when an upload runs, not here.
 */
object PicoClientDefinition : (Scope, DefinitionParameters) -> AnalyticsClient {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): AnalyticsClient {
        val context = scope.get<Application>()
        val config = scope.get<RamenConfig>()
        // Request lines are logged at OkHttp's BASIC level to Timber under the tag Pico.
        val logger = Sesame(HttpLoggingInterceptor { Timber.tag("Pico").d(it) }.setLevel(HttpLoggingInterceptor.Level.BASIC))
        // The user supplier resolves ActivityLog and Ramen only when it is called. Ramen's own
        // definition asks for this client, so resolving Ramen here would loop, and getOrNull gives
        // null when no Ramen can be had.
        return create(
            context, PicoDatabase.create(context), RamenDependencies(config, config.isDebug, logger),
            RamenPersistentIdProvider(config) { scope.get() },
        ) { user(context, scope.get(), scope.getOrNull()) }
    }

    internal fun create(
        context: Context, database: PicoDatabase, backend: BackendConfig, ids: IdsConfig, user: suspend () -> PicoNetworkUser,
    ): AnalyticsClient {
        // This one repository is both the client's store and the scheduler's retriever.
        val store = PicoEventRepositoryImpl(database.picoEventDao())
        // The adapter receives the suspend user supplier rather than a user, so each batch it maps
        // is labelled with the user as it is at that upload.
        val uploader = PeriodicUploadScheduler(
            picoEventRetriever = store,
            picoEventAdapter = PicoEventAdapter(context.packageName, user),
            picoEventUploader = PicoNetwork.PicoNetworkFactory.createNetwork(ids, backend),
            picoUploadDelayProvider = NetworkErrorUploadDelay(10, FixedDelay(1_000)),
            timestampProvider = EpochSecondsProvider,
            dispatcherProvider = DefaultDispatchers,
        )
        return AnalyticsClient(store, uploader, DefaultDispatchers)
    }

    /**
     * The user an upload names: the persistent ids, the device's locale, time zone and screen, the
     * app's version, and from Ramen the install, the experiment settings (their defaults before
     * the first setup) and whether the user is premium.
     */
    private suspend fun user(context: Context, concierge: ActivityLog, ramen: Ramen?): PicoNetworkUser {
        val locale = Locale.getDefault()
        val zone = TimeZone.getDefault()
        val app = context.packageManager.getPackageInfo(context.packageName, 0)
        // The diagonal below is in inches: a 1080 x 2400 px screen at 400 dpi on both axes gives
        // hypot(2.7, 6.0) ≈ 6.58.
        val metrics = context.resources.displayMetrics
        // Default settings stand in when Ramen is absent or its setup has no value yet. With no
        // Ramen, isFree below is true and installedBeforePico is false.
        val settings = ramen?.oracle?.safeSetup?.value?.settings ?: OracleService.Settings()
        // rawOffset is in milliseconds and leaves out daylight saving, so UTC+2 gives 7200
        // seconds. Whether daylight time is in force now is sent beside it.
        return PicoNetworkUser(
            ids = concierge.persistentIds().associate { it.name to it.value },
            info = PicoNetworkBaseUserInfo(
                locale.country, locale.language, context.resources.configuration.locales[0].language, locale.toString(),
                app.versionName.orEmpty(), app.longVersionCode.toString(),
                installedBeforePico = ramen?.oracle?.installManager?.getInstallInfo()?.isOldUser == true,
                isBaseline = settings.isBaseline,
                isFree = ramen?.monopoly?.isConnected() != true,
                timezone = PicoNetworkTimezoneInfo(zone.rawOffset / 1000, zone.id, zone.inDaylightTime(Date())),
                device = PicoNetworkDeviceInfo(
                    Build.VERSION.RELEASE, hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi).toDouble(), "Android",
                ),
                experiment = settings.flags,
            ),
            additionalInfo = emptyMap(),
        )
    }
}
