package app.core

import analytics.AnalyticsClient

/**
 * Holds one AnalyticsClient so it can be passed around as a single value.
 */
class AnalyticsHolder(
    val analytics: AnalyticsClient
)
