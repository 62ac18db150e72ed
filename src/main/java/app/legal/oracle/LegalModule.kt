/*
 * Registers LegalOracleFactory as the Koin single that supplies the Legal instance.
 */
package app.legal.oracle

import org.koin.core.module.Module
import org.koin.dsl.module

internal object LegalModule {
    val legalModule: Module = module {
        single { LegalOracleFactory(this, it) }
    }
}
