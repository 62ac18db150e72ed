package app.args

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/**
 * This block will repeat every "time" milliseconds
 * Will try to stick to real intervals e.g. set time to 10_000 to execute the block every 10s
 * Will execute action every time each time will be multiplication of 10_000 milliseconds
 * from the epoch of 1970s
 * @param time - time between ticks in milliseconds.
 * @param action - Function to execute after each tick.
 */
suspend fun synchronizedTimer(time: Long, action: () -> Unit) {
    coroutineScope {
        // Loops until the caller's coroutine is cancelled.
        while (true) {
            // Waits until the next multiple of time since the epoch, e.g. time 10_000 at 12_345 ms
            // waits 7_655 ms.
            with(time - System.currentTimeMillis() % time) {
                delay(this)
                action()
            }
        }
    }
}
