/*
 * Builds a RestViewModel from two Int parameters passed by the caller.
 */
package app.di

import app.live.rest.RestViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RangeFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        // Parameters are read in order, so parametersOf(2, 30) gives position 2 and
        // durationSeconds 30.
        val (weekSkip: Int, workout: Int) = params
        return RestViewModel(
            position = weekSkip,
            durationSeconds = workout
        )
    }
}
