/*
 * Registers BrimeDexFactory as a Koin single, built once on first request.
 */
package app.evdaro

import org.koin.core.module.Module
import org.koin.dsl.module

internal object BrimeDexModule {
    val brimeDexModule: Module = module {
        single { BrimeDexFactory(this, it) }
    }
}
