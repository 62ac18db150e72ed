/*
 * Supplies the app's resume and pause events, which AdjustImpl forwards to Adjust.
 */
package app.setup.adjust

import kotlinx.coroutines.flow.Flow

public interface LifecycleSource {
    public val events: Flow<LifecycleEvent>

    public enum class LifecycleEvent {
        ON_RESUME,
        ON_PAUSE
    }
}
