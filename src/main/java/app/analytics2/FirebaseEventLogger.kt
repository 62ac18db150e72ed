package app.analytics2

import android.content.Context
import android.os.Bundle

class FirebaseEventLogger(
    context: Context
): EventLogger {
    /**
     * Fetched on the first logEvent call, not when the logger is constructed.
     */
    private val analytics by lazy(AnalyticsProvider)
    override fun logEvent(id: String) {
        // logs the event with an empty parameter bundle
        analytics.logEvent(id, Bundle())
    }



}
