/*
 * Turns app foreground visibility into session start and end signals.
 */
package app.network.interceptor

import app.activity.ForegroundState
import com.app.pico.domain.session.SessionStateSource
import com.app.pico.domain.session.SessionStateSource.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LifecyclePicoSessionProvider(
    private val appLifecycleObserver: ForegroundState,
) : SessionStateSource {
    override fun provideFlow(): Flow<State> =
        appLifecycleObserver.visibilityFlow().map {
            // Each visibility emission maps one to one: true (visible) gives START, false gives
            // END.
            if (it) State.START else State.END
        }
}
