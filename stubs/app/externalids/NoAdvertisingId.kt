// Stand-in for the advertising-id SDK of Google Play services, which can't be had here: a plain
// source that answers "this device has no advertising id", as a device without Play services does.
// The id client then stores no AAID and sends no Aaid header.
package app.externalids

import com.dormevan.concierge.domain.entities.Id

object NoAdvertisingId : AdvertisingIdSource {
    override suspend fun advertisingId(): Id.Predefined.External.AAID? = null
}
