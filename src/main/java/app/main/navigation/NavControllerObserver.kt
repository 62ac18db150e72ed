/*
 * Observer that ignores every NavController it receives, so observing the controller LiveData has
 * no side effects.
 */
package app.main.navigation

import androidx.lifecycle.Observer
import androidx.navigation.NavController

/**
 * keep navcontroller observed
 *
 */
internal object NavControllerObserver : Observer<NavController> {
    override fun onChanged(value: NavController) {
        // no-op
    }
}
