/*
 * Reads the install info from the install manager held by Oracle and keeps only the flag saying
 * whether the user counts as an old user.
 */
package app.network.interceptor

import app.analytics.Oracle
import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo

/**
 * Provides the [PicoAdditionalInfo.Install] read from the install manager.
 */
internal class PicoAdditionalInfoInstallProvider(private val installManager: Oracle) {
    suspend fun invoke(): PicoAdditionalInfo.Install {
        val installInfo: app.analytics.install.Install = installManager.installManager.getInstallInfo()
        return PicoAdditionalInfo.Install(isOldUser = installInfo.isOldUser)
    }
}
