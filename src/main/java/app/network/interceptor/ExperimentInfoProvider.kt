/*
 * Builds the experiment descriptor for request metadata from the current oracle settings.
 */
package app.network.interceptor

import app.analytics.Oracle
import com.dormevan.pico.domain.entities.additionalInfo.pico.PicoAdditionalInfo

class ExperimentInfoProvider(
    private val oracle: Oracle
) {

    suspend operator fun invoke(): PicoAdditionalInfo.Experiment {
        val settings = oracle.safeSetup.value?.settings
        return if (settings?.isBaseline == true) {
            PicoAdditionalInfo.Experiment.Baseline
        } else {
            // Null settings, or isBaseline not true, land here, and missing flags become an empty
            // map.
            PicoAdditionalInfo.Experiment.Segmented(settings?.flags ?: emptyMap())
        }
    }
}
