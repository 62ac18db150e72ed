/*
 * Drives a profile editing screen where the user changes their name, gender, goal, birth date,
 * weight and height, and saves them through a UserEditProfileViewModel obtained from Koin. Typing
 * goes to TextWatchers and taps go to action objects, each given this fragment. The fragment
 * observes the view model's LiveData and redraws error states, the save button's opacity, unit
 * suffixes and converted values. A save request goes to the view model, and the activity finishes
 * only when the view model emits a save event. setUpUi runs last in onViewCreated, after every
 * watcher and listener is attached.
 */
package com.dormevan.thirtydayfitness.ui.profile

import android.os.Bundle
import android.text.InputFilter
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.di.LaunchActivity
import app.formatOneDecimal
import app.setTextAndMoveCursor
import app.yearsSince
import app.workout.entity.Gender
import app.args.NumberInputFilter
import app.units.model.HeightUnit
import app.units.model.WeightUnit
import app.profile.edit.BirthdatePickerAction
import app.profile.edit.GenderDialogAction
import app.profile.edit.HeightTextWatcher
import app.profile.edit.HeightUnitToggleAction
import app.profile.edit.MotivationDialogAction
import app.profile.edit.NameTextWatcher
import app.profile.edit.UserEditProfileViewModel
import app.profile.edit.ValueBound
import app.profile.edit.WeightTextWatcher
import app.profile.edit.WeightUnitToggleAction
import com.dormevan.thirtydayfitness.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.koin.androidx.viewmodel.ext.android.stateViewModel

class UserEditProfileFragment : Fragment(R.layout.user_edit_profile_fragment) {


    /**
     * Kept internal rather than private so the watcher and action classes, which receive this
     * fragment, can reach the same view model instance. The state-backed delegate ties it to a
     * SavedStateHandle.
     */
    internal val viewModel: UserEditProfileViewModel by stateViewModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh creation, so the event is logged once per screen visit and
        // not again after a configuration change or state restore.
        if (savedInstanceState == null) {
            viewModel.metrics.logEvent("about_you_explored", emptyMap())
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val backgroundColor = resources.getColor(R.color.background, activity?.theme)
        (activity as? LaunchActivity)?.window?.let {
            it.statusBarColor = backgroundColor
            it.navigationBarColor = backgroundColor
        }

        viewModel.saveEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { onSaveCorrectly() }
        }

        viewModel.userInfoSource.observe(viewLifecycleOwner) {
            // Gender and motivation text come from the view model's gender and goal, so both are
            // redrawn whenever the underlying user info changes.
            println(it.toString())
            updateGenderText()
            updateMotivationText()
        }

        viewModel.isValid.observe(viewLifecycleOwner) { status ->
            val save = requireView().findViewById<ImageView>(R.id.save)
            // Only the opacity changes here; the click listener set below stays attached, so
            // onSave is called whether or not the form is valid.
            save.alpha = when (status) {
                true -> 1.0f
                false -> 0.3f
            }
        }

        viewModel.ageError.observe(viewLifecycleOwner) { ageInputError ->
            when (ageInputError) {
                ValueBound.MIN -> {
                    val ageInputLayout = requireView().findViewById<TextInputLayout>(R.id.ageInputLayout)
                    setLayoutError(ageInputLayout, getString(R.string.onboarding_age_step_age_below, 13))
                }
                ValueBound.MAX -> {
                    val ageInputLayout = requireView().findViewById<TextInputLayout>(R.id.ageInputLayout)
                    setLayoutError(ageInputLayout, getString(R.string.onboarding_age_step_age_above, 120))
                }
                ValueBound.NONE -> {
                    val ageInputLayout = requireView().findViewById<TextInputLayout>(R.id.ageInputLayout)
                    clearLayoutError(ageInputLayout)
                }
                else -> {}
            }
        }

        viewModel.weightError.observe(viewLifecycleOwner) { status ->
            when (status) {
                true -> {
                    val weightInputLayout = requireView().findViewById<TextInputLayout>(R.id.weightInputLayout)
                    val errorMessage = getString(R.string.onboarding_weight_enter_valid_weight)
                    setLayoutError(weightInputLayout, errorMessage)
                }
                false -> {
                    val weightInputLayout = requireView().findViewById<TextInputLayout>(R.id.weightInputLayout)
                    clearLayoutError(weightInputLayout)
                }
                else -> {}
            }
        }

        viewModel.heightError.observe(viewLifecycleOwner) { status ->
            when (status) {
                true -> {
                    val heightInputLayout = requireView().findViewById<TextInputLayout>(R.id.heightInputLayout)
                    val errorMessage = getString(R.string.onboarding_height_enter_valid_height)
                    setLayoutError(heightInputLayout, errorMessage)
                }
                false -> {
                    val heightInputLayout = requireView().findViewById<TextInputLayout>(R.id.heightInputLayout)
                    clearLayoutError(heightInputLayout)
                }
                else -> {}
            }
        }

        viewModel.nameError.observe(viewLifecycleOwner) { status ->
            when (status) {
                true -> {
                    val nameInputLayout = requireView().findViewById<TextInputLayout>(R.id.nameInputLayout)
                    val errorMessage = getString(R.string.onboarding_name_enter_valid_name)
                    setLayoutError(nameInputLayout, errorMessage)
                }
                false -> {
                    val nameInputLayout = requireView().findViewById<TextInputLayout>(R.id.nameInputLayout)
                    clearLayoutError(nameInputLayout)
                }
                else -> {}
            }
        }

        viewModel.weightUnit.observe(viewLifecycleOwner) { weightUnit ->
            when (weightUnit) {
                WeightUnit.KG -> {
                    viewModel.convertedWeight()?.let {
                        val weightInputEditText: TextInputEditText = requireView().findViewById(R.id.weightEditText)
                        weightInputEditText.setTextAndMoveCursor(it.formatOneDecimal().replace(",", "."))
                    }
                    val weightInputLayout = requireView().findViewById<TextInputLayout>(R.id.weightInputLayout)
                    weightInputLayout.suffixText = getString(R.string.onboarding_kg)
                }
                WeightUnit.LB -> {
                    viewModel.convertedWeight()?.let {
                        val weightInputEditText: TextInputEditText = requireView().findViewById(R.id.weightEditText)
                        weightInputEditText.setTextAndMoveCursor(it.formatOneDecimal().replace(",", "."))
                    }
                    val weightInputLayout = requireView().findViewById<TextInputLayout>(R.id.weightInputLayout)
                    weightInputLayout.suffixText = getString(R.string.onboarding_lb)
                }
                else -> {}
            }
        }

        viewModel.heightUnit.observe(viewLifecycleOwner) { heightUnit ->
            when (heightUnit) {
                HeightUnit.CM -> {
                    viewModel.convertedHeight()?.let {
                        val heightInputEditText: TextInputEditText = requireView().findViewById(R.id.heightEditText)
                        heightInputEditText.setTextAndMoveCursor(it.formatOneDecimal().replace(",", "."))
                    }
                    val heightInputLayout = requireView().findViewById<TextInputLayout>(R.id.heightInputLayout)
                    heightInputLayout.suffixText = getString(R.string.height_unit_cm_lowercased)
                }
                HeightUnit.FT -> {
                    viewModel.convertedHeight()?.let {
                        val heightInputEditText: TextInputEditText = requireView().findViewById(R.id.heightEditText)
                        heightInputEditText.setTextAndMoveCursor(it.formatOneDecimal().replace(",", "."))
                    }
                    val heightInputLayout = requireView().findViewById<TextInputLayout>(R.id.heightInputLayout)
                    heightInputLayout.suffixText = getString(R.string.height_unit_ft_lowercased)
                }
                else -> {}
            }
        }

        // Toolbar
        val back = requireView().findViewById<ImageView>(R.id.back)
        back.setOnClickListener {
            onBack()
        }
        val save = requireView().findViewById<ImageView>(R.id.save)
        save.setOnClickListener {
            onSave()
        }

        // Name
        val nameEditText = requireView().findViewById<TextInputEditText>(R.id.nameEditText)
        nameEditText.addTextChangedListener(NameTextWatcher(this@UserEditProfileFragment))
        // The length limit is appended to any filters already on the field rather than replacing
        // them, so the name is capped at 30 characters.
        nameEditText.filters = nameEditText.filters + InputFilter.LengthFilter(30)
        val nameInputLayout = requireView().findViewById<TextInputLayout>(R.id.nameInputLayout)
        styleInputLayout(nameInputLayout)

        // Gender
        val selectGenderDialog = GenderDialogAction(this@UserEditProfileFragment)

        // All four touch targets of the field (container, text, error icon and end icon) open the
        // same dialog, so tapping anywhere on it works even while an error icon is showing.
        // Motivation and age below follow the same pattern.
        requireView().findViewById<TextInputLayout>(R.id.genderInputLayout).setOnClickListener {
            selectGenderDialog()
        }
        requireView().findViewById<TextInputEditText>(R.id.genderEditText).setOnClickListener {
            selectGenderDialog()
        }
        requireView().findViewById<TextInputLayout>(R.id.genderInputLayout).setErrorIconOnClickListener {
            selectGenderDialog()
        }
        requireView().findViewById<TextInputLayout>(R.id.genderInputLayout).setEndIconOnClickListener {
            selectGenderDialog()
        }

        val genderTextInputLayout = requireView().findViewById<TextInputLayout>(R.id.genderInputLayout)
        styleInputLayout(genderTextInputLayout)

        // Motivation
        val motivationDialog = MotivationDialogAction(this@UserEditProfileFragment)
        requireView().findViewById<TextInputLayout>(R.id.motivationInputLayout).setOnClickListener {
            motivationDialog()
        }
        requireView().findViewById<TextInputEditText>(R.id.motivationEditText).setOnClickListener {
            motivationDialog()
        }
        requireView().findViewById<TextInputLayout>(R.id.motivationInputLayout).setErrorIconOnClickListener {
            motivationDialog()
        }
        requireView().findViewById<TextInputLayout>(R.id.motivationInputLayout).setEndIconOnClickListener {
            motivationDialog()
        }

        val motivationTextInputLayout = requireView().findViewById<TextInputLayout>(R.id.motivationInputLayout)
        styleInputLayout(motivationTextInputLayout)

        // Age
        val birthdatePickerAction = BirthdatePickerAction(this@UserEditProfileFragment)
        requireView().findViewById<TextInputLayout>(R.id.ageInputLayout).setOnClickListener {
            birthdatePickerAction()
        }
        requireView().findViewById<TextInputEditText>(R.id.ageEditText).setOnClickListener {
            birthdatePickerAction()
        }
        requireView().findViewById<TextInputLayout>(R.id.ageInputLayout).setErrorIconOnClickListener {
            birthdatePickerAction()
        }
        requireView().findViewById<TextInputLayout>(R.id.ageInputLayout).setEndIconOnClickListener {
            birthdatePickerAction()
        }

        val ageInputLayout = requireView().findViewById<TextInputLayout>(R.id.ageInputLayout)
        styleInputLayout(ageInputLayout)

        // Weight
        val weightToggleAction = WeightUnitToggleAction(this@UserEditProfileFragment)
        // Both the end icon and the error icon toggle the unit, because Material's TextInputLayout
        // shows the error icon in place of the end icon while an error is set.
        requireView().findViewById<TextInputLayout>(R.id.weightInputLayout).setEndIconOnClickListener {
            weightToggleAction()
        }
        requireView().findViewById<TextInputLayout>(R.id.weightInputLayout).setErrorIconOnClickListener {
            weightToggleAction()
        }

        requireView().findViewById<TextInputEditText>(R.id.weightEditText).let { input ->
            input.filters = arrayOf(NumberInputFilter(3, 1))
        }
        requireView().findViewById<TextInputEditText>(R.id.weightEditText).addTextChangedListener(
            WeightTextWatcher(this@UserEditProfileFragment)
        )
        val weightInputLayout = requireView().findViewById<TextInputLayout>(R.id.weightInputLayout)
        styleInputLayout(weightInputLayout)

        // Height
        val heightToggleAction = HeightUnitToggleAction(this@UserEditProfileFragment)
        requireView().findViewById<TextInputLayout>(R.id.heightInputLayout).setEndIconOnClickListener {
            heightToggleAction()
        }
        requireView().findViewById<TextInputLayout>(R.id.heightInputLayout).setErrorIconOnClickListener {
            heightToggleAction()
        }


        requireView().findViewById<TextInputEditText>(R.id.heightEditText).let { input ->
            input.filters = arrayOf(NumberInputFilter(3, 1))
        }
        requireView().findViewById<TextInputEditText>(R.id.heightEditText).addTextChangedListener(
            HeightTextWatcher(this@UserEditProfileFragment)
        )
        val heightInputLayout = requireView().findViewById<TextInputLayout>(R.id.heightInputLayout)
        styleInputLayout(heightInputLayout)


        // Update UI with a ViewModel
        setUpUi()

    }


    // Toolbar
    private fun onBack() {
        // Finishes the whole host activity instead of popping a fragment, and does not save
        // anything.
        activity?.finish()
    }

    private fun onSave() {
        // Saving only asks the view model; closing the screen waits for saveEvent, so a save that
        // never emits an event keeps the user here.
        viewModel.onSave()
    }

    private fun onSaveCorrectly() {
        activity?.finish()
    }


    // Gender
    private fun updateGenderText() {
        // The when has no else branch, so viewModel.gender must be a non-null Gender with only
        // these two values.
        val gender = viewModel.gender
        val genderInputEditText = requireView().findViewById<TextInputEditText>(R.id.genderEditText)
        genderInputEditText.setText(
            when (gender) {
                Gender.MALE -> getString(R.string.personal_info_male)
                Gender.FEMALE -> getString(R.string.personal_info_female)
            }
        )
    }



    // Motivation
    private fun updateMotivationText() {
        val gender = viewModel.gender
        val goal = viewModel.goal
        // With no goal, the field is cleared to an empty string. The label resource depends on
        // both goal and gender, so a gender change alone also changes this text.
        val goalLabel = if (goal != null) getString(goal.getTitleResId(gender)) else ""

        val motivationInputEditText = requireView().findViewById<TextInputEditText>(R.id.motivationEditText)
        motivationInputEditText.setText(goalLabel)

    }


    // Input text field style
    private fun styleInputLayout(inputLayout: TextInputLayout) {
        // Relies on the internal view ids and nesting of Material's TextInputLayout. If either
        // view is missing, findViewById gives null and the property access throws.
        val suffix = inputLayout.findViewById<TextView>(R.id.textinput_suffix_text)
        // Moves the suffix 6dp down, truncated to whole pixels; at a density of 2.75, 6dp is
        // 16.5px and becomes 16px.
        suffix.translationY = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 6f, requireContext().resources.displayMetrics
        ).toInt().toFloat()

        val error = inputLayout.findViewById<View>(R.id.textinput_error)
        // The error text view's grandparent is the container that holds the error row, so the
        // whole row shifts 11dp to the left instead of just the text.
        val errorRoot = error.parent.parent as ViewGroup
        errorRoot.translationX = -TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 11f, requireContext().resources.displayMetrics
        ).toInt().toFloat()
    }


    private fun setLayoutError(inputLayout: TextInputLayout, errorMessage: String) {
        // The tint is set before the message, and clearLayoutError checks the current error to
        // decide whether the tint must be undone.
        inputLayout.setBoxBackgroundColorResource(R.color.colorErrorInputFieldBackground)
        inputLayout.error = errorMessage
    }


    private fun clearLayoutError(inputLayout: TextInputLayout) {
        val defaultColorStateList = requireContext().getColorStateList(R.color.text_input_layout_box_background)

        // The default box background is restored only when an error is present, so clearing an
        // already clean field leaves its background untouched.
        if (inputLayout.error != null) inputLayout.setBoxBackgroundColorStateList(defaultColorStateList)

        inputLayout.error = null
    }


    private fun setUpUi() {

        val name = viewModel.name
        // yearsSince on the stored birth date gives the displayed age; a value of 0 or less shows
        // an empty field instead of a number.
        val age = viewModel.birthDate.yearsSince()

        val nameInputEditText = requireView().findViewById<TextInputEditText>(R.id.nameEditText)
        nameInputEditText.setTextAndMoveCursor(name)

        updateGenderText()

        updateMotivationText()

        val ageInputEditText = requireView().findViewById<TextInputEditText>(R.id.ageEditText)
        // Uses setTextAndMoveCursor, like the name field, while weight and height below use a
        // plain setText.
        ageInputEditText.setTextAndMoveCursor(if (age > 0) age.toString() else "")

        viewModel.convertedWeight()?.let {
            val weightInputEditText = requireView().findViewById<TextInputEditText>(R.id.weightEditText)
            // A null converted weight skips the field entirely, and exactly 0.0 means no weight
            // was entered, so it shows as empty instead of "0.0".
            weightInputEditText.setText(if (it == 0.0) "" else it.formatOneDecimal().replace(",", "."))
        }

        viewModel.convertedHeight()?.let {
            val heightInputEditText = requireView().findViewById<TextInputEditText>(R.id.heightEditText)
            // Same rules as weight: null leaves the field alone, 0.0 shows empty, and any other
            // value gets one decimal with a dot separator.
            heightInputEditText.setText(if (it == 0.0) "" else it.formatOneDecimal().replace(",", "."))
        }

    }

}
