/*
 * Puts the given flag into an Intent as the extra AVOID_LOCAL_TIME_CHECK when invoked.
 */
package app.data.reminder

import android.content.Intent

class AvoidLocalTimeCheckIntent(
    private val avoidLocalTimeCheck: Boolean
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("AVOID_LOCAL_TIME_CHECK", avoidLocalTimeCheck)
    }
}
