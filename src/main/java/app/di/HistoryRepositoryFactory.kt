package app.di

import com.dormevan.thirtydayfitness.db.TDFDatabase
import app.sounds.repository.MediaRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a MediaRepository over the soundDao of the TDFDatabase held in the scope.
 */
object HistoryRepositoryFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        return MediaRepository(scope.get<TDFDatabase>().soundDao(), scope.androidContext())
    }
}
