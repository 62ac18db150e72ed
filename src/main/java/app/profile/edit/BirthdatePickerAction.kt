package app.profile.edit

import app.args.localeProvider
import app.args.toLocalDateTime
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.profile.UserEditProfileFragment
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import `j$`.time.ZoneId
import `j$`.time.ZoneOffset
import java.util.Calendar

internal class BirthdatePickerAction(val fragment: UserEditProfileFragment) : () -> Unit {
    override fun invoke() {
        val ageEditText =
            fragment.findCachedViewById(R.id.ageEditText) as TextInputEditText
        ageEditText.requestFocus()

        val constraintsBuilder = CalendarConstraints.Builder()
        val locale =
            Calendar.getInstance(localeProvider.locale())
        locale[Calendar.DAY_OF_YEAR] = 1
        locale[Calendar.MONTH] = Calendar.FEBRUARY
        locale[Calendar.YEAR] =
            Calendar.getInstance(localeProvider.locale()).get(Calendar.YEAR) -
            12

        constraintsBuilder.f =
            b
                .d
                .b
                .f
                .n
                .g(locale.time.time)
        constraintsBuilder.e =
            fragment
                .viewModel
                .birthDate
                .toLocalDateTime()
                .l(ZoneId.ofOffset("UTC", ZoneOffset.UTC))
                .toInstant()
                .toEpochMilli()
        val constraints = constraintsBuilder.build()

        val builder = MaterialDatePicker.Builder.datePicker()
        builder.e = 0
        builder.c = R.string.onboarding_birthdate_selector_title
        builder.d = fragment.viewModel.birthDate.time
        builder.b = constraints
        val picker = builder.build()
        picker.addOnPositiveButtonClickListener(BirthdateSelectedListener(this))
        picker.j1(fragment.G(), picker.toString())
    }
}
