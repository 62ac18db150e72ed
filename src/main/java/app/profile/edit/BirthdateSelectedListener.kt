/*
 * Handles confirmation in the birthdate picker. It turns the chosen millis into an age in years,
 * writes that age into the age field with the cursor moved, and stores the date in the view model.
 */
package app.profile.edit

import app.setTextAndMoveCursor
import app.yearsSince
import com.dormevan.thirtydayfitness.R
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.textfield.TextInputEditText
import java.util.Date

internal class BirthdateSelectedListener<S>(private val owner: BirthdatePickerAction) :
    MaterialPickerOnPositiveButtonClickListener<S> {

    override fun onPositiveButtonClick(selection: S) {
        // A datePicker() selection is epoch millis; any other S type would throw a
        // ClassCastException here.
        val longSelection = selection as Long
        val years = yearsSince(Date(longSelection))
        val ageEditText =
            owner.fragment.requireView().findViewById<TextInputEditText>(R.id.ageEditText)
        // The field shows the derived age, not the date, while the view model keeps the full date.
        setTextAndMoveCursor(ageEditText, years.toString())
        owner.fragment.viewModel.updateBirthDate(Date(longSelection))
    }
}
