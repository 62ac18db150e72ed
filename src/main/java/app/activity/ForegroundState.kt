package app.activity

import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.flow.Flow

/**
 * Extends LifecycleObserver and exposes foreground and visibility both as flows and as current values.
 */
interface ForegroundState : LifecycleObserver {

    fun foregroundFlow(): Flow<Boolean>

    fun visibilityFlow(): Flow<Boolean>

    fun isForeground(): Boolean

    fun isVisible(): Boolean

    fun reset()

    companion object {

        const val DEFAULT_STATE: Int = 0
    }

}
