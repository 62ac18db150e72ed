package app.core

import android.content.Context
import app.aaid.Ramen
import app.config.BackendConfig
import app.config.IdsConfig
import app.data.event.repository.PicoEventRepositoryImpl
import app.data.event.storage.PicoDatabase
import app.data.exercise.FitnessPlanRepository
import app.di.PicoClientDefinition
import app.network.BackendEndpoint
import app.pico.AnalyticsClient
import app.result.Outcome
import app.support.CustomerSupportService
import app.user.repository.UserInfoRepository
import com.dormevan.pico.domain.entities.network.PicoNetworkBaseUserInfo
import com.dormevan.pico.domain.entities.network.PicoNetworkDeviceInfo
import com.dormevan.pico.domain.entities.network.PicoNetworkTimezoneInfo
import com.dormevan.pico.domain.entities.network.PicoNetworkUser
import com.dormevan.thirtydayfitness.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor

/**
 * Builds AnalyticsTracker as the app joins it: the Pico client stores events in its own Room table
 * and uploads them to the backend stand-in (stubs/oracle, started by the test).
 */
internal object Trackers {

    /**
     * Every event carries this one fixed user, so uploads are identical across runs and tests.
     */
    private val user = PicoNetworkUser(
        ids = mapOf("backup_persistent_id" to "b-1"),
        info = PicoNetworkBaseUserInfo(
            "US", "en", "en", "en_US", "1.0", "1", false, true, true,
            PicoNetworkTimezoneInfo(0, "UTC", false), PicoNetworkDeviceInfo("35", 6.1, "Android"), emptyMap()
        ),
        additionalInfo = emptyMap(),
    )

    fun analyticsClient(context: Context, database: PicoDatabase): AnalyticsClient {
        val backend = object : BackendConfig {
            override val tester = MutableStateFlow(false)
            override val network = object : BackendConfig.Network {
                override val endpoint = BackendEndpoint.Custom(context.getString(R.string.pico_base_url))
                // The interceptor passes each request through unchanged.
                override val interceptor = Interceptor { it.proceed(it.request()) }
                // No client setting is provided.
                override val clientSettingProvider = { null }
            }
        }
        val ids = object : IdsConfig {
            // Fixed ids keep the events the same on every run.
            override val bspId = lazyOf("test")
            override val nonBackupPersistentIdProvider: suspend () -> Outcome<*, String> = { Outcome.Success("client-1") }
        }
        // The user is read through a lambda, so the client asks for it when it needs it.
        return PicoClientDefinition.create(context, database, backend, ids) { user }
    }

    /**
     * RamenImpl is not in the build yet, so the app's own Ramen interface is given by an object
     * holding the real Pico client and support service; the members that need the rest of Ramen's
     * setup (oracle, billing, lifecycle, ids) are not available here.
     */
    fun ramen(analytics: AnalyticsClient): Ramen = object : Ramen {
        override val customerSupport = CustomerSupportService()
        override val pico = analytics
        // Any tracker path that reaches these members fails with the unavailable() message, so it
        // cannot run silently without Ramen's setup.
        override val appLifecycleObserver get() = unavailable()
        override val setupStatus get() = unavailable()
        override suspend fun setup() = unavailable()
        override val concierge get() = unavailable()
        override val theirs get() = unavailable()
        override val monopoly get() = unavailable()
        override val gimmeFive get() = unavailable()
        override val oracle get() = unavailable()
    }

    /**
     * Waits until the uploader has sent every stored event to the stand-in; the uploader stops by
     * itself once the store is empty, so no upload outlives the test.
     */
    fun drain(database: PicoDatabase) {
        val store = PicoEventRepositoryImpl(database.picoEventDao())
        // After 10 s, check throws "pico events not uploaded" while events are still stored.
        val end = System.currentTimeMillis() + 10_000
        // A failed load is not counted as an empty store; the cast to Success throws instead.
        while (runBlocking { (store.loadEvents() as Outcome.Success).value }.isNotEmpty()) {
            check(System.currentTimeMillis() < end) { "pico events not uploaded" }
            Thread.sleep(20)
        }
    }

    private fun unavailable(): Nothing = error("needs RamenImpl, which is not in the build")

    fun tracker(analytics: AnalyticsClient, users: UserInfoRepository, plans: FitnessPlanRepository) =
        AnalyticsTracker(
            ramen(analytics), users, plans,
            OnboardingMealPlanTracker(analytics), PaywallTrialMetricsTracker(analytics), PicoOnboardingTracker(analytics),
        )
}
