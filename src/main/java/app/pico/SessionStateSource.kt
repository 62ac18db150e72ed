package app.pico

import kotlinx.coroutines.flow.Flow

/**
 * Tells Pico when a session starts and ends (e.g. the app becoming visible or hidden).
 */
interface SessionStateSource {
    fun provideFlow(): Flow<State>

    /**
     * Only these two states; the flow carries no other session data.
     */
    enum class State { START, END }
}
