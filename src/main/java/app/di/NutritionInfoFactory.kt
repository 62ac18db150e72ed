/*
 * Builds a UserInfoRepository for Koin over the userInfoDao of the TDFDatabase instance the scope
 * resolves.
 */
package app.di

import com.dormevan.thirtydayfitness.db.TDFDatabase
import app.user.repository.UserInfoRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NutritionInfoFactory: (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return UserInfoRepository(scope.get<TDFDatabase>().userInfoDao())
    }
}
