/*
 * Supplies a session id decrypted from the config's oracle settings.
 */
package app.network.interceptor

import app.secret.AesDecryptor
import app.secret.Decryptor
import com.app.identity.SessionIdSource
import app.aaid.RamenConfig

class SessionIdProvider(
    private val sessionConfig: RamenConfig,
) : SessionIdSource {
    /**
     * Decrypted once at construction, so every getSessionId call returns this same string.
     */
    private val decryptedSessionId: String =
        AesDecryptor(Decryptor.defaults.symbols).decrypt(sessionConfig.oracleSettings().encryptedValue())

    override fun getSessionId(): String = decryptedSessionId
}
