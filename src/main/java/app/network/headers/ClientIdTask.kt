package app.network.headers

import app.config.IdsConfig
import app.result.Outcome
import kotlinx.coroutines.runBlocking

/**
 * Reads the Pico client id for PicoHeaderInterceptor, blocking the request thread until it is read.
 */
class ClientIdTask(private val idsConfig: IdsConfig) {
    /**
     * Blocks the calling thread until the provider returns, whether with the id or an error.
     */
    fun run(): Outcome<*, String> = runBlocking { idsConfig.nonBackupPersistentIdProvider() }
}
