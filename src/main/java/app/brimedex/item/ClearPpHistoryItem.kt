/*
 * Menu item that asks Legal to clear the privacy policy history and reports the outcome in a short
 * toast.
 */
package app.brimedex.item

import android.content.Context
import android.widget.Toast
import app.legal.repository.Legal
import app.result.Outcome
import app.evsatia.MenuItem2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ClearPpHistoryItem(private val context: Context, private val legal: Legal) :
    MenuItem2("\uD83E\uDDFD Clear PP history") {

    override fun execute() {
        // Launched on the main dispatcher so the toasts are made on the main thread; execute
        // returns before the clear finishes.
        GlobalScope.launch(Dispatchers.Main) {
            val result = legal.clearPrivacyPolicyHistory()
            // Only Error and Success show a toast; any other result stays silent.
            if (result is Outcome.Error) {
                Toast.makeText(context, "Error: ${result.error}.", Toast.LENGTH_SHORT).show()
            }
            if (result is Outcome.Success) {
                Toast.makeText(context, "Success.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
