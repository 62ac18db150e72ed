/*
 * Starts Adjust and forwards each new push token to it.
 */
package app.setup.adjust

public interface AdjustBackend {
    public fun start()
    public fun updatePushToken(token: String)
}
