/*
 * Collects the user's age as a typed number during onboarding. Each text change turns the number
 * into a birth date on January 1 of the current year minus the age, writes it into the user info
 * and stores the age asynchronously; an empty or non-numeric entry clears the birth date.
 * bindUserInfo turns the birth date back into an age, refills the field and the gendered title,
 * and enables Next only for ages 13 to 120.
 */
package app.onboarding.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.args.localeProvider
import app.extensions.cancelAnimations
import app.extensions.fadeIn
import app.extensions.fadeOut
import app.extensions.hideKeyboard
import app.onboarding.OnboardingUserInfo
import app.yearsSince
import app.workout.entity.Gender
import com.dormevan.thirtydayfitness.R
import java.util.Calendar
import kotlinx.coroutines.launch

class AgeFragment : OnboardingFragment(R.layout.onboarding_age_fragment) {

	companion object {
		const val ZERO_INDEX: Int = 0
	}

	override fun onPause() {
		super.onPause()
		requireView().findViewById<EditText>(R.id.ageField).hideKeyboard()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		viewModel.userInfo.observe(viewLifecycleOwner, Observer {
			// The title is refreshed on every user info change while the view lifecycle lasts, so
			// a gender change made elsewhere updates it.
			requireView().findViewById<TextView>(R.id.title).text =
				if (it.genderBackup == Gender.FEMALE) getString(R.string.onboarding_age_title_female)
				else getString(R.string.onboarding_age_title_male)
		})

		requireView().findViewById<EditText>(R.id.ageField).let {
			it.addTextChangedListener(object : TextWatcher {
				override fun beforeTextChanged(
					s: CharSequence?,
					start: Int,
					count: Int,
					after: Int
				) {

				}

				override fun onTextChanged(
					s: CharSequence?,
					start: Int,
					before: Int,
					count: Int
				) {
					// toIntOrNull returns null for empty text or anything that is not a whole
					// number, which clears the birth date instead of throwing.
					val age = s?.toString()?.toIntOrNull()

					if (age == null) {
						getUserInfo()?.let { userInfo ->
							updateUserInfo(
								userInfo.copy(
									birthDate = null
								)
							)
						}
					} else {
						// Only the date fields are set, so the time of day stays at the current
						// time; for age 30 in year N the birth date is January 1 of N - 30.
						getUserInfo()?.let { userInfo ->
							updateUserInfo(
								userInfo.copy(
									birthDate = Calendar.getInstance(localeProvider()).apply {
										set(Calendar.DAY_OF_YEAR, 1)
										set(Calendar.MONTH, Calendar.JANUARY)
										set(Calendar.DAY_OF_MONTH, 1)
										set(
											Calendar.YEAR,
											Calendar.getInstance(localeProvider())
													.get(Calendar.YEAR) - age
										)
									}.time
								)
							)
						}
					}

					// An entry that does not parse is not stored, so the last stored age stays as
					// it was.
					if (age != null) {
						viewModel.viewModelScope.launch {
							viewModel.storeAge(age)
						}
					}
				}

				override fun afterTextChanged(s: Editable?) {

				}

			})
			it.setOnEditorActionListener { _, actionId, _ ->
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					requireView().findViewById<TextView>(R.id.age_Next).callOnClick()
					// Consuming only the Next action lets every other editor action keep its
					// default handling.
					true
				} else false
			}
		}


	}

	override val nextButton: View
		get() = requireView().findViewById<TextView>(R.id.age_Next)

	override fun bindUserInfo(userInfo: OnboardingUserInfo) {
		requireView().findViewById<TextView>(R.id.title).text =
			if (userInfo.genderBackup == Gender.FEMALE) getString(R.string.onboarding_age_title_female)
			else getString(R.string.onboarding_age_title_male)

		val age: Int? = userInfo.birthDate?.let(::yearsSince)

		requireView().findViewById<EditText>(R.id.ageField).let {
			it.setTextPreservingCursor(age?.toString() ?: "")
		}
		val errorView = requireView().findViewById<TextView>(R.id.error)
		errorView.cancelAnimations()

		// Ages are checked against 13 and 120 inclusive: 12 shows the below-limit error and
		// disables Next, 13 and 120 enable it, and 121 shows the above-limit error.
		requireView().findViewById<TextView>(R.id.age_Next).isEnabled = when {
			age == null -> {
				errorView.fadeOut()
				false
			}
			age < 13 -> {
				errorView.text = getString(R.string.onboarding_age_step_age_below, 13)
				errorView.fadeIn()
				false
			}
			age > 120 -> {
				errorView.text = getString(R.string.onboarding_age_step_age_above, 120)
				errorView.fadeIn()
				false
			}
			else -> {
				errorView.fadeOut()
				true
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun allowsSkip(): Boolean = false
}
