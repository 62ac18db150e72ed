/*
 * Declares one lookup that returns the current Activity, or null when none is available.
 */
package app.activity

import android.app.Activity

interface CurrentActivityProvider {

    fun currentActivity(): Activity?
}
