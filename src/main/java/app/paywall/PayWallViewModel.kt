/*
 * Drives a subscription paywall screen. On creation it launches three coroutines on a main-thread
 * scope. The first loads the product's price and period texts into prices. The second turns
 * access-granted updates into one-shot events. The third maps purchase outcomes onto loading,
 * purchaseInProgress and result events. UI taps call onTapContinue to start a purchase and
 * onTapRestore to query restore state, and both toggle loading; the purchase outcome itself
 * arrives later through the purchase-results collector. Analytics events share parameters built
 * from source, and onCleared cancels the shared job, stopping every collector and pending launch.
 */
package app.paywall

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.Oracle
import app.billing.PurchaseResult
import app.billing.RestoreResult
import app.billing.Subscriptions
import app.core.AnalyticsTracker
import app.core.trackPaywallDisplayed
import app.di.appSettingsFlow
import app.di.getFreeTrialMessage
import app.di.getSubscriptionMessage
import app.legal.repository.Legal
import app.paywall.unlock.UnlockCondition
import app.support.CustomerSupportService
import app.util.showAlertDialog
import app.extensions.trackEvent
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.config.MonetisationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import timber.log.Timber

@OptIn(ExperimentalCoroutinesApi::class, ExperimentalStdlibApi::class)
internal class PayWallViewModel(
    private val context: Context,
    private val monopoly: Subscriptions,
    val oracle: Oracle,
    private val legal: Legal,
    private val customerSupport: CustomerSupportService,
    val metrics: AnalyticsTracker,
    dismissible: Boolean,
    private val source: UnlockCondition
) : ViewModel(), KoinComponent {

    /**
     * Set true once a purchase is launched or reported purchased, and reset to false by the
     * cancelled, error and undefined outcomes; it is public and written both from onTapContinue
     * and from the results collector.
     */
    var purchaseInProgress: Boolean = false

    /**
     * Every coroutine here runs on the main dispatcher under this one Job, so LiveData can be set
     * directly through .value, and a single cancel in onCleared stops them all.
     */
    private val viewModelJob = Job()
    private val viewModelScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Written only when product details load; it stays without a value if fetchProductDetails
     * returns null.
     */
    private val mutablePrices = MutableLiveData<SubscriptionDetails>()
    val prices: LiveData<SubscriptionDetails> = mutablePrices

    /**
     * The Event-wrapped Boolean fields are one-shot signals whose wrapped value is always true;
     * observers react to the emission itself.
     */
    val restoreSuccess = MutableLiveData<Event<Boolean>>()
    val restoreNothing = MutableLiveData<Event<Boolean>>()

    val purchaseSucceeded = MutableLiveData<Event<Boolean>>()
    val accessGranted = MutableLiveData<Event<Boolean>>()
    val purchaseCancelled = MutableLiveData<Event<Boolean>>()
    /**
     * Shared by two failure paths: a purchase that cannot be launched and a restore returning
     * CONNECTION_ERROR; the carried value is always CONNECTION_ERROR.
     */
    val connectionError = MutableLiveData<Event<RestoreResult>>()

    /**
     * Assigned once at the end of init from the monetisation type and not changed anywhere else in
     * this class.
     */
    val buttonEnabled = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()

    init {
        viewModelScope.launch {
            // The same product id is later used for purchases, so a main id missing from the
            // product list falls back the same way in both places.
            val product = findProductId()

            val productDetails = monopoly.fetchProductDetails(recurringId = product)

            if (productDetails != null) {

                // Missing periods are logged but not fatal; the matching text below then falls
                // back to an empty string.
                if (productDetails.freeTrialPeriod == null) {
                    Timber.e("Period for free trial is null. ProductDetails: $productDetails")
                }

                if (productDetails.subscriptionPeriod == null) {
                    Timber.e("Period for subscription is null. ProductDetails: $productDetails")
                }

                val trialPeriodMessage = productDetails.freeTrialPeriod?.getFreeTrialMessage(
                    context
                ) ?: ""

                val subscriptionPeriodMessage =
                    productDetails.subscriptionPeriod?.getSubscriptionMessage(context) ?: ""

                mutablePrices.value = SubscriptionDetails(
                    price = productDetails.skuDetails.price,
                    freeTrialDuration = trialPeriodMessage,
                    subscriptionDuration = subscriptionPeriodMessage
                )
            }
        }

        viewModelScope.launch {
            // Only true emissions are forwarded, so accessGranted never signals a loss of access.
            monopoly.purchaseUpdates().collect { accessState: Boolean ->
                if (accessState) {
                    accessGranted.value = Event(true)
                }
            }
        }

        viewModelScope.launch {
            // the first emitted PurchaseResult is ignored
            monopoly.purchaseResults().drop(1).collect { purchaseResult ->
                when (purchaseResult) {
                    PurchaseResult.PURCHASED -> {
                        loading.value = false
                        // PURCHASED keeps purchaseInProgress true after loading ends, unlike every
                        // other outcome.
                        purchaseInProgress = true

                        val productId = findProductId()

                        // Features are looked up in metrics.setupFlow() while findProductId reads
                        // oracle.setup; if the id is absent here, selected_features is put as
                        // null.
                        val products = metrics.setupFlow().value.products.subscriptions

                        val selectedFeatures = products.firstOrNull { it.id == productId }?.features

                        // Shared paywall parameters are added first, so the subscription_id and
                        // selected_features entries overwrite any same-named keys from that map.
                        metrics.analytics.trackEvent(
                            "user_converted",
                            info = buildMap {
                                putAll(metrics.paywallEventParams(source))
                                put("subscription_id", productId)
                                put("selected_features", selectedFeatures)
                            }
                        )

                        // Fire event that purchase has been successful.
                        purchaseSucceeded.value = Event(true)
                    }
                    PurchaseResult.USER_CANCELLED -> {
                        loading.value = false
                        purchaseInProgress = false
                        purchaseCancelled.value = Event(true)
                    }

                    PurchaseResult.ERROR -> {
                        loading.value = false
                        purchaseInProgress = false
                    }

                    // No outcome yet (each new purchase starts from it) leaves loading unchanged, so
                    // the spinner stays on until a later completed, cancelled or error result arrives.
                    PurchaseResult.UNDEFINED -> {
                        purchaseInProgress = false
                    }
                }
            }
        }

        // For example, HARD_PAYWALL with dismissible false yields false, while any other type
        // yields true whatever dismissible is.
        buttonEnabled.value =
            when (oracle.appSettingsFlow.value.monetisationType) {
                // if Monetization type is set to Hard Paywall - hide button when the wall is not dismissible
                // else we show the button
                MonetisationType.HARD_PAYWALL -> {
                    dismissible
                }

                else -> true
            }
    }

    // returns the main subscription id, or the first Oracle product's id when Oracle does not list it
    private fun findProductId(): String {
        // Read from the flow's current value at call time, so successive calls can return
        // different ids if settings change in between.
        var mainSubscriptionId = oracle.appSettingsFlow.value.mainSubscriptionId
        val products = oracle.setup.value.products.subscriptions
        // With main id "a" and products [b, c], this logs and returns "b"; with an empty list it
        // logs and returns "a" unchanged.
        if (products.none { it.id == mainSubscriptionId }) {
            Timber.e(Throwable("The product $mainSubscriptionId is not available into Oracle products list."))
            products.firstOrNull()?.id?.let { mainSubscriptionId = it }
        }
        return mainSubscriptionId
    }

    public override fun onCleared() {
        // This also stops any pending purchase or restore coroutine, including one still waiting
        // in the restore delay.
        viewModelJob.cancel()
    }

    fun logPaywallDisplayed() {
        // Tracked state is updated through stateUpdater before the analytics event is sent.
        metrics.stateUpdater { trackPaywallDisplayed() }
        metrics.analytics.trackEvent(
            "paywall_displayed",
            info = buildMap {
                putAll(metrics.paywallEventParams(source))
            }
        )
    }

    fun logPaywallDismissed() {
        metrics.analytics.trackEvent(
            "paywall_dismissed",
            info = buildMap {
                putAll(metrics.paywallEventParams(source))
            }
        )
    }

    fun openTermsOfService() {
        // The URL is parsed as given; when no installed activity can handle the view intent, a
        // short toast is shown instead.
        val tosUrl = legal.getTosInfo().url
        val failureMessage = "Cannot open the link."

        with(Intent(Intent.ACTION_VIEW, Uri.parse(tosUrl))) {
            // NEW_TASK is required because the activity is started from the stored context, which
            // need not be an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Matching activities are checked first, so startActivity is only called when a
            // handler exists.
            context.packageManager.queryIntentActivities(this, 0).apply {
                if (isNotEmpty()) {
                    context.startActivity(this@with)
                } else {
                    Toast.makeText(context, failureMessage, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun onTapContinue(
        activity: Activity, uponCancelling: Boolean
    ) {
        viewModelScope.launch {

            // Loading is turned on before startPurchase; after a successful launch it is cleared
            // later by the purchase-results collector, not here.
            setLoading(true)

            val productId = findProductId()

            val purchaseLaunched = monopoly.startPurchase(
                activity = activity, productId = productId
            )

            // When the purchase cannot be launched, the failure is reported with the restore
            // connection-error value, and loading is cleared here.
            if (purchaseLaunched) {

                // A successful launch only means the store's purchase flow opened; the outcome
                // arrives later through purchaseResults.
                purchaseInProgress = true

                val triggerPopupSource = if (uponCancelling) {
                    "upon_cancelling"
                } else {
                    "standard"
                }

                val products = metrics.setupFlow().value.products.subscriptions

                val selectedFeatures = products.firstOrNull { it.id == productId }?.features

                metrics.analytics.trackEvent(
                    "native_purchase_popup_displayed",
                    info = buildMap {
                        putAll(metrics.paywallEventParams(source))
                        put("purchase_popup_trigger", triggerPopupSource)
                        put("subscription_id", productId)
                        put("selected_features", selectedFeatures)
                    }
                )
            } else {
                setLoading(false)
                connectionError.value = Event(RestoreResult.CONNECTION_ERROR)
            }
        }
    }

    fun onTapRestore() {
        // The tap is tracked before any network work, so it is recorded even when the restore
        // fails.
        metrics.analytics.trackEvent(
            "paywall_restore_tapped"
        )
        viewModelScope.launch {
            setLoading(true)
            val result = monopoly.fetchOracleState()

            // Loading stays on for one extra second after the result arrives, and only then is it
            // cleared and the matching event posted.
            delay(1000)

            setLoading(false)

            // Exactly one of the three signals fires per restore tap, chosen by the fetched
            // result.
            when (result) {
                RestoreResult.CONNECTION_ERROR -> {
                    connectionError.value = Event(RestoreResult.CONNECTION_ERROR)
                }
                RestoreResult.RESTORED -> {
                    restoreSuccess.value = Event(true)
                }
                RestoreResult.NOTHING_TO_RESTORE -> {
                    restoreNothing.value = Event(true)
                }
            }
        }
    }

    fun openPrivacyPolicy() {
        val privacyPolicyUrl = legal.getPrivacyNoticeInfo().url
        val failureMessage = "Cannot open the link."

        with(Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl))) {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Same handler check as for the terms link: a toast is shown when nothing can open the
            // privacy URL.
            context.packageManager.queryIntentActivities(this, 0).apply {
                if (isNotEmpty()) {
                    context.startActivity(this@with)
                } else {
                    Toast.makeText(context, failureMessage, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Builds the dialog's title, message and button text from the activity's string resources;
     * nothing in this class calls it, so the caller decides when to show it.
     */
    fun showRestoreNothingDialog(activity: FragmentActivity) {
        activity.run {
            showAlertDialog(
                title = getString(R.string.restore_nothing_title),
                message = getString(R.string.restore_nothing_message),
                positiveButtonText = getString(R.string.ok)
            )
        }
    }

    /**
     * Used by the tap handlers only; the results collector writes loading.value directly.
     */
    private fun setLoading(state: Boolean) {
        loading.value = state
    }
}
