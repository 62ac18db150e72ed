/*
 * Resolves Ramen from the Koin scope and provides its gimmeFive property; the declared result type
 * permits null.
 */
package app.di

import app.aaid.Ramen
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GimmeFiveProvider: (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any? {
        return scope.get<Ramen>().let { ramen ->
            ramen.gimmeFive
        }
    }
}
