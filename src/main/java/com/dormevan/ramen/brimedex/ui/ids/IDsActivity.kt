package com.dormevan.ramen.brimedex.ui.ids

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.brimedex.ids.listeners.IDsCancelListener
import app.brimedex.ids.listeners.IDsCopyAllClickListener
import app.brimedex.ids.listeners.IDsCopyOneClickListener
import app.brimedex.ids.listeners.IDsDismissClickListener
import app.brimedex.ids.listeners.IDsFinishDismissListener
import app.brimedex.ids.listeners.IDsShareClickListener
import app.brimedex.ids.listeners.IdLabelFunction
import app.log.ActivityLog
import app.result.Outcome
import com.dormevan.concierge.domain.entities.Id
import com.dormevan.thirtydayfitness.R
import kotlinx.coroutines.launch

/**
 * Lists the user's and device's ids (persistent ids, Android id, advertising id) in a dialog: a
 * tap copies one, "Copy all" copies all, "Share" sends them as text.
 */
class IDsActivity : AppCompatActivity() {

    companion object {
        /** Set by IdsItem before it starts this screen. */
        @JvmField
        var activityLog: ActivityLog? = null
    }

    /**
     * Assigned in the coroutine before the dialog is built; reading it before then throws.
     */
    lateinit var ids: List<Id>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is empty; the dialog is the whole screen.
        setContentView(R.layout.empty_activity)

        // Copied to a local so the null check holds inside the coroutine even if the shared field
        // changes meanwhile.
        val log = activityLog
        // Without the id client there is nothing to list, so the activity closes at once.
        if (log == null) {
            finish()
            return
        }

        // lifecycleScope is cancelled when the activity is destroyed, so no dialog is built for a
        // dead activity.
        lifecycleScope.launch {
            // Ids that cannot be read are left out of the list.
            ids = log.persistentIds().toList() + listOfNotNull(
                (log.getInternalId(Id.Predefined.Internal.AndroidId::class) as? Outcome.Success)?.value,
                (log.getExternalId(Id.Predefined.External.AAID::class) as? Outcome.Success)?.value,
            )
            // Built only after ids is set, so every listener sees the full list.
            AlertDialog.Builder(this@IDsActivity)
                .setTitle(getString(R.string.id_item))
                // The rows keep the order of ids, so the clicked index picks the matching id.
                .setItems(ids.map(IdLabelFunction).toTypedArray(), IDsCopyOneClickListener(this@IDsActivity))
                .setPositiveButton("Copy all", IDsCopyAllClickListener(this@IDsActivity))
                .setNeutralButton("Share", IDsShareClickListener(this@IDsActivity))
                .setNegativeButton(getString(R.string.cancel), IDsDismissClickListener.INSTANCE)
                .setOnCancelListener(IDsCancelListener(this@IDsActivity))
                .setOnDismissListener(IDsFinishDismissListener(this@IDsActivity))
                .show()
        }
    }
}
