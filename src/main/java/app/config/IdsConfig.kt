package app.config

import app.result.Outcome

/**
 * The ids the Pico client sends in its headers (PicoHeaderInterceptor).
 */
interface IdsConfig {
    /** Sent as the Bsp-Id header. */
    val bspId: Lazy<String>

    /** The client id (Pico-Client-ID header); a failure leaves the header out. */
    val nonBackupPersistentIdProvider: suspend () -> Outcome<*, String>
}
