package app.setup2

import app.messaging.FcmClient

/**
 * The app's push-message client, handed to the push tracker when enabled.
 */
interface SetupReporter : FcmClient {
    /**
     * When false, the client is not handed to the push tracker.
     */
    val isEnabled: Boolean
}
