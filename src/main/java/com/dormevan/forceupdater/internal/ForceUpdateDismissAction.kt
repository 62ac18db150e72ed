package com.dormevan.forceupdater.internal

import android.app.Activity

/**
 * Closes the update prompt of a suggested update.
 */
internal class ForceUpdateDismissAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        // This finishes the whole hosting activity, not just a dialog.
        activity.finish()
    }
}
