/*
 * Snackbar action click handler: it sends a skip event to the owning fragment's view model, then
 * dismisses the snackbar it was built for.
 */
package app.feature.workout.session

import android.view.View
import com.dormevan.thirtydayfitness.ui.mealplans.main.MealPlansMainFragment
import com.google.android.material.snackbar.Snackbar

class SnackbarActionListener(
    private val snackbar: Snackbar,
    private val owner: MealPlansMainFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.viewModel.handleEvent(MealPlanEvent.OnSkipClicked)
        snackbar.dismiss()
    }
}
