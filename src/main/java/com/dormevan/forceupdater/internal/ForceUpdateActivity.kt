/*
 * Shows a Compose update dialog whose update action is always available, while dismissal is
 * offered only when the launching intent does not mark the update as forced.
 */
package com.dormevan.forceupdater.internal

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.remember
import forceupdateui.ForceUpdateDialog

internal class ForceUpdateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent without this extra counts as not forced, so the dialog can be dismissed.
        val isForced = intent.getBooleanExtra("key-is-update-forced", false)
        setContent {
            val dismissAction = remember(this) { ForceUpdateDismissAction(activity = this) }
            // A forced update offers no way to dismiss the dialog.
            val onDismiss =
                if (isForced) null
                else dismissAction

            val updateAction = remember(this) { ForceUpdateUpdateAction(activity = this) }

            ForceUpdateDialog(onPerformUpdate = updateAction, onDismiss = onDismiss)
        }
    }
}
