package app.pico.additionalinfo

import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo

/**
 * Implementations may suspend while gathering the info.
 */
internal interface AdditionalInfoProvider {
    /**
     * Provides the Pico additional info.
     */
    suspend fun provide(): PicoAdditionalInfo
}
