/*
 * Builds a PicoAdditionalInfo snapshot by calling six injected suspend providers, one per section,
 * and returns it through AdditionalInfoProvider.provide. Each call to provide queries every
 * provider again, so nothing is cached between calls.
 */
package app.pico.additionalinfo

import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo
import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo.App
import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo.Device
import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo.Experiment
import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo.Install
import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo.Monetization
import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo.UserIds

internal class AdditionalInfoCollector(
    private val appProvider: suspend () -> App,
    private val deviceProvider: suspend () -> Device,
    private val installProvider: suspend () -> Install,
    private val monetizationProvider: suspend () -> Monetization,
    private val experimentProvider: suspend () -> Experiment,
    private val idsProvider: suspend () -> UserIds
) : AdditionalInfoProvider {
    override suspend fun provide(): PicoAdditionalInfo {
        // Kotlin evaluates arguments in the order written, so the providers run one after another,
        // each suspending until it finishes. If any provider throws, provide throws too, and the
        // providers listed after it are not called.
        return PicoAdditionalInfo(
            app = appProvider.invoke(),
            device = deviceProvider.invoke(),
            install = installProvider.invoke(),
            monetization = monetizationProvider.invoke(),
            experiment = experimentProvider.invoke(),
            ids = idsProvider.invoke()
        )
    }
}
