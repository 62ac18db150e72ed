package app.externalids

import android.content.Context
import com.dormevan.concierge.domain.entities.Id
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The advertising id from the device's Google Play services. None when Play services are missing
 * or cannot answer, or when the user limited ad tracking. A read id is kept for a day, then read
 * again.
 */
class PlayServicesAdvertisingId(private val context: Context) : AdvertisingIdSource {

    /**
     * getAdvertisingIdInfo blocks and throws on the main thread, hence Dispatchers.IO.
     */
    override suspend fun advertisingId(): Id.Predefined.External.AAID? = withContext(Dispatchers.IO) {
        // Only these three failures become null; any other exception, such as
        // IllegalStateException, reaches the caller.
        val info = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: IOException) {
            null
        } catch (e: GooglePlayServicesNotAvailableException) {
            null
        } catch (e: GooglePlayServicesRepairableException) {
            null
        }
        // Limited ad tracking drops the id; the expiry is the read time plus 86 400 000 ms.
        info?.id?.takeUnless { info.isLimitAdTrackingEnabled }
            ?.let { Id.Predefined.External.AAID(it, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)) }
    }
}
