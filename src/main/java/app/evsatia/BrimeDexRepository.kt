/*
 * Opens the menu by storing itself in BrimeDexActivity's static field and then starting that
 * activity. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
 */
package app.evsatia

import android.content.Context
import android.content.Intent
import com.dormevan.brimedex.ui.BrimeDexActivity

class BrimeDexRepository(
    private val context: Context,
    override val publicItems: List<MenuItem2>,
    override val privateItems: List<MenuItem2>,
    override val isDevelopmentDevice: () -> Boolean
): BrimeDexConfig {

    override fun open() {
        BrimeDexActivity.brimeDex = this
        val intent = Intent(context, BrimeDexActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
}
