/*
 * Exposes the settings screen's state as LiveData for observers. The subscription flag and the
 * meal plans flag come from flows, which are collected only while observed. The meal plans flow
 * passes the started state through FeatureEnabledFlow, which gates each value on the MealPlans
 * feature. The fitness plans and notification flags are plain MutableLiveData filled by a
 * coroutine in init, and events carries screen signals.
 */
package app.feature.summary

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.Oracle
import app.di.appSettingsFlow
import app.args.FeatureGate
import app.args.PremiumFeature
import app.core.AnalyticsTracker
import app.data.plan.MealPlansSettingsManager
import app.support.CustomerSupportService
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SettingsViewModel(
    val context :Context,
    val metrics :AnalyticsTracker,
    val oracle :Oracle,
    val customerSupport :CustomerSupportService,
    subscriptionInfoUseCase :SubscriptionInfoUseCase,
    featureFlagManager :FeatureGate,
    mealPlansSettingsManager :MealPlansSettingsManager,
) : ViewModel()  {

    val events = MutableLiveData<Event<SettingsEvent>>()

    // contains subscription status
    val subscribed = subscriptionInfoUseCase.subscriptionInfo.asLiveData()

    /**
     * This holds the FitnessPlans gate state, despite the generic name.
     */
    val featureEnabled = MutableLiveData<Boolean>()
    val notificationsEnabled = MutableLiveData<Boolean>()

    // meal plans started, only while the meal plans feature is enabled
    val mealPlansEnabled =
        FeatureEnabledFlow(mealPlansSettingsManager.isMealPlansStarted, featureFlagManager)
            .asLiveData(viewModelScope.coroutineContext)

    /**
     * Each flag is read a single time, when the model is created; until this coroutine sets them,
     * both LiveData have no value.
     */
    init {
        viewModelScope.launch {
            featureEnabled.value = featureFlagManager.isEnabled(PremiumFeature.FitnessPlans)
            notificationsEnabled.value = appSettingsFlow(oracle).value.areNotificationsEnabled
        }
    }

    private class FeatureEnabledFlow(
        val source: Flow<Boolean>,
        val featureGate: FeatureGate
    ) : Flow<Boolean> {
        @OptIn(InternalCoroutinesApi::class)
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Each collection of this cold flow collects the source once, wrapping the downstream
            // collector.
            source.collect(FeatureEnabledCollector(collector, featureGate))
        }

        private class FeatureEnabledCollector(
            val downstream: FlowCollector<Boolean>,
            val featureGate: FeatureGate
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // The gate is checked on every emission. A source value of true with MealPlans
                // disabled becomes false, and false always stays false.
                val enabled = value && featureGate.isEnabled(PremiumFeature.MealPlans)
                downstream.emit(enabled)
            }
        }
    }
}
