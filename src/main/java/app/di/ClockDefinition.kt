/*
 * Koin definition that builds a SubscriptionReminderScheduler from the Android context registered
 * with Koin, so it depends on that context having been set when Koin started.
 */
package app.di

import app.subscription.reminder.SubscriptionReminderScheduler
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ClockDefinition : (Scope, DefinitionParameters) -> SubscriptionReminderScheduler {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SubscriptionReminderScheduler {
        return SubscriptionReminderScheduler(scope.androidContext())
    }
}
