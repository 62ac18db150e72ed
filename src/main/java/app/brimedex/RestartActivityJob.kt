/*
 * Waits half a second, then finishes the activity held in TDFApplication.activity and starts it
 * again with its own intent; if no activity is held, nothing happens.
 */
package app.brimedex

import android.content.Intent
import com.dormevan.thirtydayfitness.TDFApplication
import kotlinx.coroutines.delay

class RestartActivityJob {
    // Relaunches the current activity without transition animations
    suspend fun restart() {
        delay(500)
        TDFApplication.activity?.apply {
            val intent = this.intent
            overridePendingTransition(0, 0)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            finish()
            overridePendingTransition(0, 0)
            startActivity(intent)
        }
    }
}
