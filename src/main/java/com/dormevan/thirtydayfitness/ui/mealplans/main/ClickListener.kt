/*
 * Forwards a click to the meal-plans fragment's view model as a back event for kind 0 or a next
 * event for kind 1; any other kind throws.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.main

import android.view.View
import app.feature.workout.session.MealPlanEvent

class ClickListener(val kind: Int, val target: Any) : View.OnClickListener {
  override fun onClick(v: View?) {
    when (kind) {
      0 -> (target as MealPlansMainFragment).viewModel.handleEvent(MealPlanEvent.OnBackClicked)
      1 -> (target as MealPlansMainFragment).viewModel.handleEvent(MealPlanEvent.OnNextClicked)
      else -> throw NullPointerException()
    }
  }
}
