/*
 * Koin definition that exposes the Subscriptions held in the monopoly property of the Ramen
 * resolved from the scope, rather than building one.
 */
package app.di

import app.aaid.Ramen
import app.billing.Subscriptions
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MonopolyDefinition : (Scope, DefinitionParameters) -> Subscriptions {

   override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): Subscriptions {
       return scope.get<Ramen>().monopoly
   }
}
