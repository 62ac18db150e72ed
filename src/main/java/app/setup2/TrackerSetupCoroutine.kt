package app.setup2

import app.messaging.Tracker
import kotlinx.coroutines.channels.consumeEach

/** Суспендиться в токене и устанавливать его в адъюсте. */
internal class TrackerSetupCoroutine(
    private val tracker: Tracker,
    private val owner: TheirsImpl,
) {
    /**
     * Suspends for as long as the token channel stays open, forwarding each token to Adjust if it
     * exists.
     */
    suspend fun setup() {
        tracker.pushTokens.consumeEach { token -> owner.adjust?.updatePushToken(token) }
    }
}
