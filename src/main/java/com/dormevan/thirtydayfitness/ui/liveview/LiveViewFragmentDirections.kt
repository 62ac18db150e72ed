/*
 * Builds the live workout's one outgoing navigation action, to the close confirmation.
 */
package com.dormevan.thirtydayfitness.ui.liveview

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dormevan.thirtydayfitness.R

/** The actions leaving the live workout. */
object LiveViewFragmentDirections {
    /**
     * Carries no arguments. Only the action id is used.
     */
    fun actionLiveToCloseConfirmation(): NavDirections = ActionOnlyNavDirections(R.id.action_live_to_close_confirmation)
}
