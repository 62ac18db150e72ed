/*
 * Lets the user pick an activity level on a slider during onboarding and turns that choice into a
 * week plan. A user change on the slider maps its value to the matching ActivityLevel and writes
 * it into the user info. It then builds workout days from the level's workouts per week and the
 * onboarding settings, puts the days and their count into the shared view model and stores both
 * asynchronously. bindUserInfo goes the other way: it fills the summary title, subtitle and icon
 * and moves the slider to the stored level.
 */
package app.onboarding.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import app.data.exercise.WeekPlanGenerator
import app.di.appSettingsFlow
import app.onboarding.ActivityLevel
import app.onboarding.OnboardingUserInfo
import app.extensions.hideKeyboard
import app.workout.entity.Gender
import com.dormevan.thirtydayfitness.R
import com.google.android.material.slider.Slider
import kotlinx.coroutines.launch

class ActivityLevelFragment :
	OnboardingFragment(R.layout.onboarding_activity_level_fragment) {

	companion object {
		const val ZERO_INDEX: Int = 0
	}

	override fun onPause() {
		super.onPause()
		(view ?: return).hideKeyboard()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val slider = requireView().findViewById<Slider>(R.id.levelSlider)

		/*
		Trigger an update when the page is created, using the level currently shown by the slider
		 */
		val level = slider.value.toInt().let { initialValue ->
			ActivityLevel.values().first { it.level == initialValue }
		}
		// The starting level is written before the listener is added, so it goes through the same
		// path as a user change; first throws if no ActivityLevel has the slider's whole-number
		// value.
		selectActivityLevel(level)
		// The listener runs for every value change, including values set in code by bindUserInfo.
		// Only user changes pick a new level, so binding the stored level moves the pointer
		// without writing the level back.
		slider.addOnChangeListener { _, value, fromUser ->
			if (fromUser) {
				ActivityLevel.values().first { it.level == value.toInt() }.let { newLevel ->
					selectActivityLevel(newLevel)
				}
			}

			requireView().findViewById<View>(R.id.levelSummary).let {
				it.findViewById<ImageView>(R.id.pointer).apply {
					val lp = layoutParams as ConstraintLayout.LayoutParams
					// The bias grows linearly with the slider value: 0 puts the pointer at the
					// left edge, 2 gives 0.66 and 3 gives 0.99, almost the right edge.
					lp.horizontalBias = value * 0.33f
					// Reassigning layoutParams makes the view lay out again with the new bias;
					// changing the params object alone does not request that.
					layoutParams = lp
				}
			}
		}
	}

	override val nextButton: View
		get() = requireView().findViewById<TextView>(R.id.activityLevel_Next)

	private fun selectActivityLevel(activityLevel: ActivityLevel) {
		// With no user info yet, the level is not recorded there, but the week plan and the view
		// model values below are still updated.
		getUserInfo()?.let {
			updateUserInfo(
				it.copy(
					activityLevel = activityLevel
				)
			)
		}

		val viewModel = viewModel
		val workoutDays = WeekPlanGenerator.createWeekPlan(
			workoutsPerWeek = activityLevel.workoutsPerWeek,
			availableWorkoutDays = appSettingsFlow(viewModel.oracle).value.prearrangeWorkoutDaysInOnboarding
		)
		viewModel.selectedDays.value = workoutDays
		// The workouts per week are the number of planned workout days, so they always match them.
		viewModel.workoutsPerWeek.value = workoutDays.size

		// Storing runs on the view model's scope rather than the fragment's, so it is not tied to
		// this view's lifecycle.
		viewModel.viewModelScope.launch {
			viewModel.storeActivityLevel(activityLevel, workoutDays)
		}
	}

	override fun bindUserInfo(userInfo: OnboardingUserInfo) {

		// set summary
		userInfo.activityLevel?.let { activityLevel ->
			requireView().findViewById<View>(R.id.levelSummary).let {

				it.findViewById<TextView>(R.id.titleActivityLevel).apply {
					text = getString(
						when (activityLevel) {
							ActivityLevel.INACTIVE -> {
								// Gender is read through getUserInfo(), not the parameter. Any
								// value other than FEMALE, including a null user info, selects the
								// male wording, and the subtitle below follows the same rule.
								if (getUserInfo()?.genderBackup == Gender.FEMALE)
									R.string.onboarding_activity_level_step_inactive_female
								else
									R.string.onboarding_activity_level_step_inactive_male
							}
							ActivityLevel.MODERATELY_ACTIVE -> {
								if (getUserInfo()?.genderBackup == Gender.FEMALE)
									R.string.onboarding_activity_level_step_moderate_female
								else
									R.string.onboarding_activity_level_step_moderate_male
							}
							ActivityLevel.ACTIVE -> {
								if (getUserInfo()?.genderBackup == Gender.FEMALE)
									R.string.onboarding_activity_level_step_active_female
								else
									R.string.onboarding_activity_level_step_active_male
							}
							ActivityLevel.VERY_ACTIVE -> {
								if (getUserInfo()?.genderBackup == Gender.FEMALE)
									R.string.onboarding_activity_level_step_very_active_female
								else
									R.string.onboarding_activity_level_step_very_active_male
							}
						}
					)
				}
				it.findViewById<TextView>(R.id.subtitleActivityLevel).apply {
					text = getString(
						when (activityLevel) {
							ActivityLevel.INACTIVE -> {
								if (getUserInfo()?.genderBackup == Gender.FEMALE)
									R.string.onboarding_activity_level_level_0_description_female
								else
									R.string.onboarding_activity_level_level_0_description_male
							}
							ActivityLevel.MODERATELY_ACTIVE -> {
								if (getUserInfo()?.genderBackup == Gender.FEMALE)
									R.string.onboarding_activity_level_level_1_description_female
								else
									R.string.onboarding_activity_level_level_1_description_male
							}
							ActivityLevel.ACTIVE -> {
								if (getUserInfo()?.genderBackup == Gender.FEMALE)
									R.string.onboarding_activity_level_level_2_description_female
								else
									R.string.onboarding_activity_level_level_2_description_male
							}
							ActivityLevel.VERY_ACTIVE -> {
								if (getUserInfo()?.genderBackup == Gender.FEMALE)
									R.string.onboarding_activity_level_level_3_description_female
								else
									R.string.onboarding_activity_level_level_3_description_male
							}
						}
					)
				}

				it.findViewById<ImageView>(R.id.iconActivityLevel).apply {
					setImageResource(
						when (activityLevel) {
							ActivityLevel.INACTIVE -> R.drawable.ic_thumb_down
							ActivityLevel.MODERATELY_ACTIVE -> R.drawable.ic_thumb_ok
							ActivityLevel.ACTIVE -> R.drawable.ic_motivation_thumb_up
							ActivityLevel.VERY_ACTIVE -> R.drawable.ic_motivation_muscle
						}
					)
				}
			}

			requireView().findViewById<Slider>(R.id.levelSlider).let {
				it.value = activityLevel.level.toFloat()
			}
		}

		// Next is enabled whether or not the user info holds an activity level.
		nextButton.isEnabled = true
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * Returning false means this step offers no skip.
	 */
	override fun allowsSkip(): Boolean = false
}
