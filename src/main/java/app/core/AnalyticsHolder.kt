/*
 * Wraps an AnalyticsClient so it can be passed around as one object.
 */
package app.core

import app.pico.AnalyticsClient

class AnalyticsHolder(
    val analytics: AnalyticsClient
)
