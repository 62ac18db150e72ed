/*
 * Builds the backend Retrofit client on an OkHttp client. Its first interceptor stamps every
 * request with locale, device, build, install and identifier headers, followed by an optional
 * configured interceptor and body logging. OracleResponse types decode through
 * OracleConverterFactory; every other type goes through a lenient Moshi converter that shares the
 * same Moshi instance.
 */
package app.oracle.retrofit

import android.content.Context
import android.os.Build
import android.util.Log
import app.analytics.Oracle
import app.analytics.OracleConfig
import app.result.Outcome
import app.install.info.InstallDataSource
import app.util.toUnixSeconds
import app.util.DeviceTypeResolver
import app.util.DeviceUtils
import com.dormevan.concierge.domain.entities.Id
import com.squareup.moshi.Moshi
import com.squareup.moshi.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.runBlocking
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

class OracleRetrofit(
    context: Context,
    config: OracleConfig,
    installManager: InstallDataSource,
) {

    private val concierge = config.concierge
    /**
     * Runs on every request and reads properties declared further down. That works because
     * requests start only after construction finishes. Locale, device type, Bsp-Id and the
     * identifiers are fetched fresh on each call.
     */
    private val clientProvider: (Interceptor.Chain) -> Response = {
        chain ->
        val locale = Locale.getDefault()
        val resolver = DeviceTypeResolver()
        val request = chain.request().newBuilder().apply {
            addHeader(
                "Locale",
                locale.toString()
            )
            addHeader(
                "Country",
                locale.country
            )
            addHeader(
                "Language",
                locale.language
            )
            addHeader(
                "OS-Version",
                Build.VERSION.SDK_INT.toString()
            )
            addHeader(
                "Platform",
                "Android"
            )
            addHeader(
                "Device-Type",
                resolver.resolve(context).toString()
            )
            addHeader(
                "Device-Manufacturer",
                Build.MANUFACTURER ?: ""
            )
            addHeader(
                "Device-Model",
                Build.MODEL ?: ""
            )
            addHeader(
                "Build-Number",
                DeviceUtils.getVersionCode(context).toString()
            )
            // Example: "2.14.3-beta (57)" gives a Build-Version of "2.14.3". A name such as "dev"
            // has no match, so the whole version name is sent.
            val versionName = DeviceUtils.getVersionName(context)
            val pattern = Pattern.compile("^([0-9]+)\\.([0-9]+)\\.([0-9]+)")
            val matcher = pattern.matcher(versionName.trim())
            val finalName = if (matcher.find(0)) matcher.group() else null
            addHeader(
                "Build-Version",
                finalName ?: DeviceUtils.getVersionName(context)
            )
            addHeader(
                "Bsp-Id",
                config.bspIdProvider.invoke()
            )
            addHeader(
                "First-Install-Timestamp",
                firstInstallDate.toUnixSeconds().toLong().toString()
            )
            addHeader(
                "Environment",
                if (config.environment == Oracle.Environment.DEVELOPMENT) {
                    "Development"
                } else {
                    "Production"
                }
            )
            // Identifier headers are only added when the lookup succeeds; invalid values are logged and skipped
            runBlocking {
                // runBlocking holds the thread running this interceptor until all five lookups
                // finish. A lookup that fails simply leaves its header out.
                when (val backupPersistentId = concierge.getInternalId(Id.Predefined.Internal.BackupPersistentId::class)) {
                    is Outcome.Error -> Unit
                    is Outcome.Success -> addHeaderSafely("Backup-Persistent-Id", backupPersistentId.value.value)
                }
                when (val nonBackupPersistentId = concierge.getInternalId(Id.Predefined.Internal.NonBackupPersistentId::class)) {
                    is Outcome.Error -> Unit
                    is Outcome.Success -> addHeaderSafely("Non-Backup-Persistent-Id", nonBackupPersistentId.value.value)
                }
                // The AAID lookup can succeed with a null value, and then no Aaid header is added.
                when (val aaid = concierge.getExternalId(Id.Predefined.External.AAID::class)) {
                    is Outcome.Error -> Unit
                    is Outcome.Success -> aaid.value?.let { addHeaderSafely("Aaid", it.value) }
                }
                when (val androidId = concierge.getInternalId(Id.Predefined.Internal.AndroidId::class)) {
                    is Outcome.Error -> Unit
                    is Outcome.Success -> addHeaderSafely("Android-Id", androidId.value.value)
                }
                when (val adid = concierge.getCustomId("adid")) {
                    is Outcome.Error -> Unit
                    is Outcome.Success -> addHeaderSafely("Adid", adid.value.value)
                }
            }
            addHeader(
                "Is-Old-User",
                isOldUser.toString()
            )
        }.build()
        chain.proceed(request)
    }

    /**
     * Install info is read once at construction, so Is-Old-User and First-Install-Timestamp stay
     * fixed for the life of this instance.
     */
    private val isOldUser = installManager.getInstallInfo().isOldUser
    private val firstInstallDate = installManager.getInstallInfo().firstInstallDate
    /**
     * The retrofit initializer below forces this value. That happens after customInterceptor and
     * loggingInterceptor are set. Moving retrofit above them would build the client from
     * uninitialized fields.
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder().apply {
            // Application interceptors run in the order they are added. The configured interceptor
            // and the logger therefore see the headers added here, and the logger records the
            // final request.
            addInterceptor(ClientInterceptor(clientProvider))
            config.interceptorProvider?.let {
                addInterceptor(ConciergeInterceptor(it.configurator))
            }
            addInterceptor(loggingInterceptor)
            // customInterceptor holds config.cache. An OkHttp response cache is attached only when
            // it is non-null.
            customInterceptor?.let {
                cache(it)
            }
        }.build()
    }

    private var customInterceptor: Cache? = config.cache
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
    }
    /**
     * config.apiKey is used as the base URL. Retrofit rejects it with IllegalArgumentException
     * unless it is a valid HTTP URL whose path ends in "/".
     */
    val retrofit: Retrofit =
        Retrofit.Builder().baseUrl(config.apiKey).client(okHttpClient).apply {
            // converterFactories() returns the builder's own list, so this factory is registered
            // ahead of the Moshi factory added next and gets OracleResponse types first.
            converterFactories().add(OracleConverterFactory(MOSHI))
        }.addConverterFactory(CONVERTER_FACTORY).build()

    /**
     * OkHttp throws IllegalArgumentException for header names or values with disallowed
     * characters. Catching it skips only that header and lets the request continue.
     */
    private fun Request.Builder.addHeaderSafely(name: String, value: String) {
        try {
            addHeader(name, value)
        } catch (exception: IllegalArgumentException) {
            Log.w("OracleRetrofit", "Invalid value for header $name: $value")
        }
    }

    companion object {
        /**
         * KotlinJsonAdapterFactory decodes Kotlin classes by reflection. The date adapter reads
         * RFC 3339 strings and accepts JSON null.
         */
        private val MOSHI = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()
        /**
         * Lenient mode lets the converter accept JSON that strict parsing would reject.
         */
        private val CONVERTER_FACTORY = MoshiConverterFactory.create(MOSHI).asLenient()
    }
}
