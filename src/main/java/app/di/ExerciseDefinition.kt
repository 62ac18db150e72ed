/*
 * Koin definition for PayWallViewModel that mixes the Android context and five dependencies
 * resolved from the scope with two values the caller passes at injection time.
 */
package app.di

import app.paywall.PayWallViewModel
import app.paywall.unlock.UnlockCondition
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExerciseDefinition : (Scope, DefinitionParameters) -> PayWallViewModel {

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): PayWallViewModel {
        // Destructuring reads the parameters by position, so callers must pass the showSlider
        // Boolean first and the UnlockCondition second.
        val (showSlider: Boolean, condition: UnlockCondition) = parametersHolder
        return PayWallViewModel(
                scope.androidContext(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), showSlider, condition
        )
    }
}
