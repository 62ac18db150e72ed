/*
 * Calls activityLog.log() and, only on an Outcome.Error, retries once after five seconds, ignoring
 * the retry's result.
 */
package app.aaid

import app.log.ActivityLog
import app.result.Outcome
import kotlinx.coroutines.delay

public class CreateRamenJob(private val activityLog: ActivityLog) {
    public suspend fun run() {
        val initialState = activityLog.log()

        if (initialState is Outcome.Error) {
            delay(5000)
            activityLog.log()
        }
    }
}
