/*
 * Supplies the shared Firebase Analytics instance as a no-argument function, so a holder can fetch
 * it lazily.
 */
package app.analytics2

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

object AnalyticsProvider: Function0<FirebaseAnalytics> {
    override fun invoke(): FirebaseAnalytics {
        return Firebase.analytics
    }
}
