/*
 * Exposes restore events as a flow of Unit signals that carry no payload.
 */
package app.analytics

import kotlinx.coroutines.flow.Flow

interface RestoreEventSource {
    val restoreEvents: Flow<Unit>
}
