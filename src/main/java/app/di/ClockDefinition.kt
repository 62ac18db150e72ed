package app.di

import app.subscription.reminder.SubscriptionReminderScheduler
import i0.x.v.b.a1.m.j1.c
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ClockDefinition : (Scope, DefinitionParameters) -> SubscriptionReminderScheduler {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SubscriptionReminderScheduler {
        // The scheduler is built from c.n(scope), not from scope.get().
        return SubscriptionReminderScheduler(c.n(scope))
    }
}
