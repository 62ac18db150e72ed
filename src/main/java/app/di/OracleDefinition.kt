/*
 * Koin definition that wraps the oracle of the scope's Ramen in a FeatureGateImpl, so callers
 * reach it through the FeatureGate interface.
 */
package app.di

import app.aaid.Ramen
import app.args.FeatureGate
import app.args.FeatureGateImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OracleDefinition : (Scope, DefinitionParameters) -> FeatureGate {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): FeatureGate {
        return FeatureGateImpl(scope.get<Ramen>().oracle)
    }
}
