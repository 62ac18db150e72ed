/*
 * Holds the touch settings and the single pending open-menu timer shared across touches.
 */
package app.evsatia

import kotlinx.coroutines.Job

class TouchManager(
    val isDevelopmentDevice: () -> Boolean,
    val params: TouchParams,
    val listener: ConfigHolder
) {
    var timerJob: Job? = null
}
