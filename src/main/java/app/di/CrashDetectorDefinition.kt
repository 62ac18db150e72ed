package app.di

import androidx.datastore.core.DataStoreFactory
import app.concurrency.DefaultDispatchers
import app.crash.api.CrashDetector
import app.crash.handler.CrashManagerImpl
import app.crash.repository.CrashRepositoryImpl
import app.crash.storage.CrashFileSupplier
import app.crash.storage.internal.CrashStorageImpl
import app.crash.storage.internal.proto.CrashStateSerializer
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * An object of the definition's function type, so it can be passed as `definition =` like the
 * other definitions.
 */
object CrashDetectorDefinition : (Scope, DefinitionParameters) -> CrashDetector {

   override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): CrashDetector {
       // Building the detector installs its uncaught-exception handler over the crash flag in
       // filesDir/crash.pb, so the definition is a single created at start.
       val dataStore = DataStoreFactory.create(CrashStateSerializer, produceFile = CrashFileSupplier(scope.androidContext()))
       // A second DataStore on the same file in one process throws on use, which is another reason
       // this definition must stay a single.
       return CrashManagerImpl(CrashRepositoryImpl(CrashStorageImpl(dataStore)), DefaultDispatchers)
   }
}
