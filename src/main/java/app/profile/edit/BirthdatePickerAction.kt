/*
 * Opens a Material calendar date picker for the birthdate on the edit-profile screen. It focuses
 * the age field, then builds constraints that allow only dates before a cutoff about twelve years
 * back. It opens the calendar on the stored birthdate. Confirming a date hands it to a
 * BirthdateSelectedListener, which gets this action so it can reach the same fragment and view
 * model.
 */
package app.profile.edit

import app.args.localeProvider
import app.args.toLocalDateTime
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.profile.UserEditProfileFragment
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import java.time.ZoneOffset
import java.util.Calendar

internal class BirthdatePickerAction(val fragment: UserEditProfileFragment) : () -> Unit {
    override fun invoke() {
        val ageEditText = fragment.requireView().findViewById<TextInputEditText>(R.id.ageEditText)
        ageEditText.requestFocus()

        val constraintsBuilder = CalendarConstraints.Builder()
        // Despite its name this holds a Calendar, not a Locale; its fields are changed below to
        // make the upper limit for selectable dates.
        val locale =
            Calendar.getInstance(localeProvider())
        locale[Calendar.DAY_OF_YEAR] = 1
        locale[Calendar.MONTH] = Calendar.FEBRUARY
        // Example: if the current year is 2024, the cutoff lands in 2012, so younger birthdates
        // cannot be picked.
        locale[Calendar.YEAR] =
            Calendar.getInstance(localeProvider()).get(Calendar.YEAR) -
            12

        constraintsBuilder.setValidator(DateValidatorPointBackward.before(locale.time.time))
        // The open month comes from the birthdate converted through a LocalDateTime read as UTC,
        // while the selection below uses the Date's raw millis.
        constraintsBuilder.setOpenAt(
            fragment
                .viewModel
                .birthDate
                .toLocalDateTime()
                .atZone(ZoneOffset.UTC)
                .toInstant()
                .toEpochMilli()
        )
        val constraints = constraintsBuilder.build()

        val builder = MaterialDatePicker.Builder.datePicker()
        builder.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
        builder.setTitleText(R.string.onboarding_birthdate_selector_title)
        builder.setSelection(fragment.viewModel.birthDate.time)
        builder.setCalendarConstraints(constraints)
        val picker = builder.build()
        picker.addOnPositiveButtonClickListener(BirthdateSelectedListener(this))
        // picker.toString() serves only as the fragment transaction tag.
        picker.show(fragment.parentFragmentManager, picker.toString())
    }
}
