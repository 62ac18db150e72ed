/*
 * Loads the user's subscription product once, when the view model is created, and turns it into
 * display strings. The work runs in viewModelScope, so it is cancelled if the view model is
 * cleared. On success subscriptionInfo receives one SubscriptionInfoDetails; without a product
 * noSubscriptionEvent fires instead.
 */
package app.ui.settings.subscriptioninfo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Oracle
import app.billing.Subscriptions
import app.di.getFreeTrialMessage
import app.di.getSubscriptionMessage
import app.legal.repository.Legal
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.launch
import timber.log.Timber

internal class SubscriptionInfoViewModel(
    private val context: Context,
    private val monopoly: Subscriptions,
    private val oracle: Oracle,
    private val legal: Legal
) : ViewModel() {

    val subscriptionInfo = MutableLiveData<SubscriptionInfoDetails>()
    /**
     * Wrapped in Event so the screen reacts to the missing subscription a single time.
     */
    val noSubscriptionEvent = MutableLiveData<Event<Unit>>()

    init {
        viewModelScope.launch {
            // The product looked up is the user's first owned SKU; with none, an empty string is passed.
            val userId = oracle.currentUser.ownedSkus.firstOrNull() ?: ""
            val subscriptionProduct = monopoly.fetchProductDetails(userId)

            // Without product details there is nothing to show, so the coroutine ends after firing
            // the event.
            if (subscriptionProduct == null) {
                Timber.e(Throwable("There is no active subscription to show."))
                noSubscriptionEvent.value = Event(Unit)
                return@launch
            }

            if (subscriptionProduct?.freeTrialPeriod == null) {
                Timber.e("Period for free trial is null.")
            }

            if (subscriptionProduct.subscriptionPeriod == null) {
                Timber.e("Period for subscription is null.")
            }

            val freeTrialPeriod = subscriptionProduct.freeTrialPeriod
            // A missing period is logged above and becomes an empty string rather than stopping
            // the screen; the subscription period is handled the same way.
            val freeTrialDuration =
                if (freeTrialPeriod != null) freeTrialPeriod.getFreeTrialMessage(
                    context
                ) else ""

            val subscriptionPeriod = subscriptionProduct.subscriptionPeriod
            val subscriptionDuration =
                if (subscriptionPeriod != null) subscriptionPeriod.getSubscriptionMessage(
                    context
                ) else ""

            // The price is taken from the SKU details as it is; both links are read from the legal
            // repository at this point.
            subscriptionInfo.value = SubscriptionInfoDetails(
                subscriptionProduct.skuDetails.price,
                freeTrialDuration,
                subscriptionDuration,
                legal.getTosInfo().url,
                legal.getPrivacyNoticeInfo().url
            )
        }
    }
}
