/*
 * Builds the navigation action that leads from the quit confirmation on to the close-motivation
 * screen.
 */
package com.dormevan.thirtydayfitness.ui.liveview.closeconfirmation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dormevan.thirtydayfitness.R

/** The actions leaving the quit confirmation. */
object CloseConfirmationFragmentDirections {
    /**
     * An action id with no arguments, so the destination receives an empty argument bundle.
     */
    fun actionLiveViewCloseConfirmationToCloseMotivationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_liveView_close_confirmation_to_close_motivation_fragment)
}
