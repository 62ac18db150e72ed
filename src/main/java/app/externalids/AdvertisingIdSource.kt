package app.externalids

import com.dormevan.concierge.domain.entities.Id

/**
 * Where the advertising id comes from: the advertising-id SDK of the device's Play services. Null
 * means the device has none (no Play services, or the user reset or opted out of it).
 */
fun interface AdvertisingIdSource {
    /**
     * Suspends, so an implementation may do blocking reads off the calling thread.
     */
    suspend fun advertisingId(): Id.Predefined.External.AAID?
}
