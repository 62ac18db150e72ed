/*
 * Each run gets a fresh analytics client from the provider and tracks ExperimentSegmentReceived
 * with no properties.
 */
package app.aaid

import app.extensions.trackEvent
import app.pico.AnalyticsClient

public class ExperimentsManagerJob(private val picoProvider: () -> AnalyticsClient) {
    public suspend fun run() {
        picoProvider().trackEvent("ExperimentSegmentReceived", emptyMap())
    }
}
