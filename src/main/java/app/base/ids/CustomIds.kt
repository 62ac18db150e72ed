package app.base.ids

import com.dormevan.concierge.domain.entities.Id

/**
 * The app's own custom ids, handed to the SDK setup through RamenConfig.customIds.
 */
interface CustomIds {
    /**
     * This is called from a coroutine, and because the result is a set, no equal id appears twice.
     */
    suspend fun loadCustomIds(): Set<Id.CustomId>
}
