// Stand-in for firebase-analytics' FirebaseAnalytics, which the stand-in of its Kotlin extension (firebase-analytics-ktx, not served here) hands out, with the one call the app makes: logEvent keeps each event in `logged`.
package com.google.firebase.analytics

import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics internal constructor() {

    /** The events logged in this process, oldest first: name and parameters. */
    val logged = CopyOnWriteArrayList<Pair<String, Bundle?>>()

    fun logEvent(name: String, params: Bundle?) {
        logged += name to params
    }
}
