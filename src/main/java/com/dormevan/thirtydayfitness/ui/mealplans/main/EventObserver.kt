/*
 * Reacts to the meal-plans view model's LiveData events by navigating away from
 * MealPlansMainFragment, with the destination picked by kind: 0 opens settings, 1 the ad screen, 2
 * onboarding-done in change-answers mode, 3 the cookbook. Any other kind throws, and the value is
 * asserted non-null before use.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.main

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.extensions.navigateTo
import app.feature.workout.session.ActionMainToMealPlansOnboardingDone
import app.feature.workout.session.ActionMealPlansMainToCookbookFragment
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R

class EventObserver<T>(val kind: Int, val target: Any) :
  Observer<Event<T>> {
  override fun onChanged(value: Event<T>?) {
    when (kind) {
      // Navigation happens only when getContentIfNotHandled returns non-null; otherwise ?.run
      // skips the branch.
      0 -> value!!.getContentIfNotHandled()?.run {
        (target as MealPlansMainFragment).findNavController().navigate(
          R.id.action_mealPlansMain_to_mealPlansSettings, Bundle())
      }
      1 -> value!!.getContentIfNotHandled()?.run {
        (target as MealPlansMainFragment).findNavController().navigate(
          R.id.action_main_to_mealPlansAd, Bundle())
      }
      2 -> value!!.getContentIfNotHandled()?.run {
        // This bare cast smart-casts target, so the next line can pass it to navigateTo as a
        // MealPlansMainFragment.
        target as MealPlansMainFragment
        navigateTo(target, ActionMainToMealPlansOnboardingDone().setIsChangeAnswersMode(true))
      }
      3 -> value!!.getContentIfNotHandled()?.run {
        target as MealPlansMainFragment
        navigateTo(target, ActionMealPlansMainToCookbookFragment())
      }
      else -> throw NullPointerException()
    }
  }
}
