/*
 * Implements Oracle by wiring install data, a Retrofit client and a SetupCache into a repository,
 * then exposing the stored setup response as state flows. Raw setup JSON from the store is parsed
 * when setup() runs and again on each store change: the first parse creates the flows and later
 * ones update them. downloadSettings fetches a fresh setup with retries and lets concurrent
 * callers share one in-flight request. appSettings turns the raw settings JSON into caller-chosen
 * classes, with one cached flow per class.
 */
package com.dormevan.oracle

import android.content.Context
import androidx.annotation.Keep
import app.analytics.Oracle
import app.analytics.OracleConfig
import app.analytics.OracleRepository
import app.analytics.OracleRepositoryImpl
import app.analytics.SetupCache
import app.api.ApiResult
import app.concurrency.DefaultDispatchers
import app.concurrency.DispatcherProvider
import app.install.info.InstallDataSource
import app.json.fromJson
import app.oracle.retrofit.OracleRetrofit
import app.sdk.oracle.install.InstallDataSourceImpl
import com.dormevan.oracle.api.ErrorResponse
import com.dormevan.oracle.api.OracleService
import com.dormevan.oracle.api.OracleService.OracleResponse
import app.extensions.retryWithBackoff
import app.flow.mapped.MappedStateFlow
import kotlin.reflect.KClass
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

@Keep
class OracleImpl(
    context: Context,
    private val config: OracleConfig,
    override val installManager: InstallDataSource = InstallDataSourceImpl(context, config),
    private val oracleRetrofit: OracleRetrofit =
        OracleRetrofit(context, config, installManager),
    private val store: SetupCache = SetupCache(context),
    override val repository: OracleRepository = OracleRepositoryImpl(
        store,
        oracleRetrofit.retrofit.create(OracleService.Users::class.java),
        oracleRetrofit.retrofit.create(OracleService.BrimeDex::class.java),
        oracleRetrofit.retrofit.create(OracleService.Purchases::class.java),
    ),
    dispatcherProvider: DispatcherProvider = DefaultDispatchers,
) : Oracle {
    /**
     * Reads the lateinit _setup, so this and currentUser throw until a stored value has been
     * handled.
     */
    override val currentSettings: OracleService.Settings get() = setup.value.settings

    override val currentUser: OracleService.User get() = setup.value.me

    companion object {
        /**
         * Passed as maxAttempts for downloads triggered by restore events.
         */
        const val NUM_DOWNLOAD_RETRIES = 1
    }

    private val scope = CoroutineScope(dispatcherProvider.io())

    /**
     * Guards the create-or-update choice in handleStoreValues, so two handlers running at once
     * cannot both create the flows.
     */
    private val setupLock = Any()

    override val setup: StateFlow<OracleResponse>
        get() = _setup

    private lateinit var _setup: MutableStateFlow<OracleResponse>

    /**
     * Seeded at construction from any stored JSON, so this can be non-null before setup() runs; it
     * is null when nothing is stored.
     */
    private val _safeSetup = MutableStateFlow(
        store.setup?.let {
            config.moshi.adapter(OracleResponse::class.java).fromJson(it)
        }
    )

    override val safeSetup: StateFlow<OracleResponse?> = _safeSetup

    private lateinit var settingsString: MutableStateFlow<String>

    override fun isSetup(): Boolean = _isSetup

    private var _isSetup = false

    private var oracleSetupResponseDeferred:
            CompletableDeferred<ApiResult<OracleResponse, ErrorResponse>>? = null
    private val mutex = Mutex()

    override suspend fun setup() {
        // Handles the value already stored, then subscribes to later store changes.
        store.setup?.let { handleStoreValues(it) }

        store.onChange = {
            handleStoreValues(it)
        }
    }

    private fun handleStoreValues(rawSetupValue: String) {
        // The !! throws if the stored JSON is the literal null.
        val response = config.moshi.adapter(OracleResponse::class.java).fromJson(rawSetupValue)!!

        // The raw "settings" object is kept as JSON so app-specific settings classes can parse it later.
        val rawSettingsAdapter = config.moshi.adapter(Any::class.java)
        val rawMap = rawSettingsAdapter.fromJson(rawSetupValue)!!
        // The top-level JSON must be an object. getValue throws if it has no "settings" key.
        val rawSettings = rawSettingsAdapter.toJson((rawMap as Map<String, Any?>).getValue("settings"))

        synchronized(setupLock) {
            // The first call creates the lateinit flows. _isSetup is set last, so isSetup() turns
            // true only after those flows exist.
            if (!isSetup()) {
                settingsString = MutableStateFlow(rawSettings)
                _setup = MutableStateFlow(response)
                _safeSetup.value = response
                _isSetup = true
            } else {
                settingsString.value = rawSettings
                _setup.value = response
                _safeSetup.value = response
            }
        }
    }

    override fun start() {
        // Each restore event starts a download and ignores intermediate failures. Without a
        // settingsObserver or restoreEvents, nothing is collected.
        config.settingsObserver?.restoreEvents?.conflate()?.onEach {
            scope.launch { downloadSettings(NUM_DOWNLOAD_RETRIES) {} }
        }?.launchIn(scope)
    }

    override suspend fun downloadSettings(
        retries: Int,
        onIntermediateFailure: ((ApiResult<OracleResponse, ErrorResponse>) -> Unit)?
    ): ApiResult<OracleResponse, ErrorResponse> {
        // A call made while a download is already running waits for that download's result.
        mutex.lock()
        // The mutex makes the check and the creation of the deferred atomic. The caller that finds
        // null owns the new deferred and runs the request. Callers that find a deferred skip the
        // request and return its result.
        val ongoingOracleRequest = oracleSetupResponseDeferred
        if (ongoingOracleRequest == null) {
            oracleSetupResponseDeferred = CompletableDeferred()
        }
        mutex.unlock()

        ongoingOracleRequest?.await()?.let { return it }

        val response = try { retryWithBackoff(
            maxAttempts = retries,
            block = {
                repository.setup()
            },
            shouldStopCondition = {
                it is ApiResult.Success
            },
            onRetry = onIntermediateFailure ?: {}
        ) } catch (e: Throwable) {
            // Waiting callers get the same exception. Clearing the field lets the next call start
            // a new request.
            oracleSetupResponseDeferred?.completeExceptionally(e)
            oracleSetupResponseDeferred = null
            throw e
        }

        // The result is passed to waiters whether it is a success or a failure.
        oracleSetupResponseDeferred?.complete(response)
        oracleSetupResponseDeferred = null

        return response
    }

    override fun <T : Any> customServiceApi(apiClass: KClass<T>): T {
        // Services made here share the Retrofit instance built with this config and install data.
        return oracleRetrofit.retrofit.create(apiClass.java)
    }

    /**
     * Keyed by class, so repeat calls for one class return the same flow.
     */
    private val appSettingsCache = mutableMapOf<KClass<*>, StateFlow<*>>()

    inline fun <reified T : Any> appSettings(): StateFlow<T> = appSettings(T::class)

    fun <T : Any> safeAppSettings(kClass: KClass<T>): T? {
        // The guard avoids reading settingsString before it is initialised.
        return if (!isSetup()) null else appSettings(kClass).value
    }

    override fun <T : Any> appSettings(kClass: KClass<T>): StateFlow<T> {
        if (!appSettingsCache.containsKey(kClass)) {
            // Each mapped value re-parses the current raw settings JSON into kClass. The !! throws
            // if that JSON is the literal null.
            val appSettingsFlow = MappedStateFlow(settingsString) {
                config.moshi.fromJson(kClass, settingsString.value)!! as T
            }

            appSettingsCache[kClass] = appSettingsFlow
        }

        // The flow stored under kClass was built by parsing into kClass, so the cast matches.
        return appSettingsCache.getValue(kClass) as StateFlow<T>
    }
}
