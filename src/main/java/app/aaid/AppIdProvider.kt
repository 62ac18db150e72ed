/*
 * Supplies the session id by decrypting the configured encrypted app id once, when constructed.
 */
package app.aaid

import app.interceptor.SessionIdSource
import app.secret.AesDecryptor
import app.secret.Decryptor

public class AppIdProvider(
    private val decryptor: Decryptor,
    private val ramenConfig: RamenConfig
) : SessionIdSource {
    /**
     * Requires the decryptor to be an AesDecryptor; any other implementation fails this cast
     * during construction.
     */
    override val sessionId = (decryptor as AesDecryptor).decrypt(ramenConfig.secrets.encryptedAppId)
}
