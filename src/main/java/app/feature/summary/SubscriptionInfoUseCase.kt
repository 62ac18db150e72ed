/*
 * On first access, this builds a flow that pairs the oracle's safeSetup snapshots with purchase
 * updates and maps each pair through IsSubscribedContinuation.
 */
package app.feature.summary

import app.analytics.Oracle
import app.billing.Subscriptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class SubscriptionInfoUseCase(
    oracle :Oracle,
    monopoly :Subscriptions,
) {

    /**
     * The factory runs once; later reads share the same flow, and combine emits nothing until both
     * sources have emitted.
     */
    val subscriptionInfo by lazy(SubscriptionInfoFlowFactory(oracle, monopoly))

    private class SubscriptionInfoFlowFactory(
        private val oracle :Oracle,
        private val monopoly :Subscriptions,
    ) : Function0<Flow<Boolean>> {
        override fun invoke() =
            combine(
                oracle.safeSetup,
                monopoly.purchaseUpdates(),
            ) { snapshot, isActive -> IsSubscribedContinuation(snapshot, isActive) }
    }
}
