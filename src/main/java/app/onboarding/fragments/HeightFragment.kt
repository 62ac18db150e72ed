/*
 * Collects the user's height during onboarding, either in centimetres or as feet plus inches, and
 * turns it into centimetres. Text watchers on the three fields call updateHeightFromFields, which
 * writes the result into the user info and stores it through the view model. The view model's
 * height unit decides which field group is visible, and each unit emission rewrites all three
 * fields from the stored height while isUpdatingFields mutes the watchers. bindUserInfo then
 * checks the height against an allowed range and enables or disables the Next button.
 */
package app.onboarding.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.extensions.fadeIn
import app.extensions.fadeOut
import app.extensions.makeGone
import app.extensions.makeInvisible
import app.extensions.show
import app.onboarding.OnboardingUserInfo
import app.units.model.HeightUnit
import app.workout.entity.Gender
import com.dormevan.thirtydayfitness.R

class HeightFragment : OnboardingFragment(R.layout.onboarding_height_fragment) {
    companion object {
        const val DEFAULT_TOGGLE_STATE = 0
    }

    override val nextButton: View get() = requireView().findViewById(R.id.height_Next)

    /**
     * While true, the text watchers ignore changes, so writes made by code to the fields don't
     * feed back into updateHeightFromFields.
     */
    private var isUpdatingFields = false

    /**
     * Starts from the centimetre field, accepting a comma as the decimal separator, so "172,5"
     * parses as 172.5. When the feet toggle is active, the feet and inches fields replace that
     * value: 5 ft 10 in gives 5 × 30.48 + 10 × 2.54 = 177.8 cm. A null result is still copied into
     * the user info, but only a non-null one reaches storeHeight.
     */
    private fun updateHeightFromFields() {
        val cmValue = requireView().findViewById<EditText>(R.id.heightFieldCm).text.toString().replace(',', '.').toDoubleOrNull()
        var heightCm: Double? = cmValue
        val toggleFt = requireView().findViewById<TextView>(R.id.toggleFt)
        if (toggleFt.isActivated) {
            val feetValue = requireView().findViewById<EditText>(R.id.heightFieldFt).text.toString().toIntOrNull()
            val inchesValue = requireView().findViewById<EditText>(R.id.heightFieldIn).text.toString().toIntOrNull()
            // Without a feet value no height is derived, even if inches were entered
            heightCm = if (feetValue != null || inchesValue != null) {
                feetValue?.let { it * 30.48 + (inchesValue?.times(2.54) ?: 0.0) }
            } else null
        }
        getUserInfo()?.let {
            updateUserInfo(it.copy(height = heightCm))
        }
        heightCm?.let {
            viewModel.storeHeight(it)
        }
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<EditText>(R.id.heightFieldCm).requestFocus()
        requireView().findViewById<EditText>(R.id.heightFieldFt).requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Raised before the watchers are attached and lowered at the end of the first unit
        // emission, so edits made before the observer first runs are not propagated.
        isUpdatingFields = true
        requireView().findViewById<EditText>(R.id.heightFieldCm).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!isUpdatingFields) {
                    updateHeightFromFields()
                }
            }
        })
        requireView().findViewById<EditText>(R.id.heightFieldFt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!isUpdatingFields) {
                    updateHeightFromFields()
                    // After the first character of the feet value is typed, focus moves on to the
                    // inches field.
                    if (s?.length == 1) {
                        requireView().findViewById<EditText>(R.id.heightFieldIn).requestFocus()
                    }
                }
            }
        })
        requireView().findViewById<EditText>(R.id.heightFieldIn).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!isUpdatingFields) {
                    updateHeightFromFields()
                }
            }
        })

        // The observer below sets the real active state of both toggles once a unit is emitted.
        requireView().findViewById<TextView>(R.id.toggleCm).isActivated = false
        requireView().findViewById<TextView>(R.id.toggleCm).setOnClickListener {
            viewModel.setHeightUnit(HeightUnit.CM)
        }
        requireView().findViewById<TextView>(R.id.toggleFt).setOnClickListener {
            viewModel.setHeightUnit(HeightUnit.FT)
        }

        // On this field and on the inches field below, the keyboard's Next action clicks the Next
        // button and consumes the event; other actions fall through.
        requireView().findViewById<EditText>(R.id.heightFieldCm).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    requireView().findViewById<TextView>(R.id.height_Next).callOnClick()
                    true
                }
                else -> false
            }
        }
        requireView().findViewById<EditText>(R.id.heightFieldIn).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    requireView().findViewById<TextView>(R.id.height_Next).callOnClick()
                    true
                }
                else -> false
            }
        }

        // Each emission swaps the active toggle and the visible group, then refills every field
        // from the stored height, so switching units shows the same height converted.
        viewModel.heightUnitMeasure.observe(viewLifecycleOwner) { unit ->
            when (unit) {
                HeightUnit.FT -> {
                    requireView().findViewById<TextView>(R.id.toggleCm).isActivated = false
                    requireView().findViewById<TextView>(R.id.toggleFt).isActivated = true

                    requireView().findViewById<Group>(R.id.groupFeet).show()
                    requireView().findViewById<Group>(R.id.groupCm).makeGone()

                    // Focus is requested only while resumed.
                    if (isResumed) {
                        requireView().findViewById<EditText>(R.id.heightFieldFt).requestFocus()
                    }
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.toggleCm).isActivated = true
                    requireView().findViewById<TextView>(R.id.toggleFt).isActivated = false

                    requireView().findViewById<Group>(R.id.groupFeet).makeInvisible()
                    requireView().findViewById<Group>(R.id.groupCm).show()

                    if (isResumed) {
                        requireView().findViewById<EditText>(R.id.heightFieldCm).requestFocus()
                    }
                }
            }

            // Each step truncates. For 180 cm the cm field shows "180". Feet are 180 / 30.48 =
            // 5.9, which truncates to 5. Inches are (180 − 152.4) / 2.54 = 10.87, which truncates
            // to 10. The fields therefore read 5 ft 10 in, and the watchers stay muted during all
            // three writes.
            viewModel.getCurrentUserInfo()?.height?.let { heightCms ->
                isUpdatingFields = true
                requireView().findViewById<EditText>(R.id.heightFieldCm).setTextPreservingCursor(
                    heightCms.toInt().toString()
                )

                val heightFeet = (heightCms / 30.48).toInt()
                requireView().findViewById<EditText>(R.id.heightFieldFt).setTextPreservingCursor(
                    heightFeet.toString()
                )

                val heightInches = ((heightCms - heightFeet * 30.48) / 2.54).toInt()
                requireView().findViewById<EditText>(R.id.heightFieldIn).setTextPreservingCursor(
                    heightInches.toString()
                )
                isUpdatingFields = false
            }
            isUpdatingFields = false
        }
    }

    /**
     * Sets the title by gender, then validates the height in centimetres. Values from 100 to 272
     * inclusive fade the error out and enable Next. Anything outside that range shows the error
     * and disables Next, so 99.5 fails and 272.0 passes. With no height, all three fields are
     * emptied, the error fades out and Next is disabled.
     */
    override fun bindUserInfo(userInfo: OnboardingUserInfo) {
        requireView().findViewById<TextView>(R.id.error).alpha = 0f
        requireView().findViewById<TextView>(R.id.title).text = when (userInfo.genderBackup) {
            Gender.FEMALE -> getString(R.string.onboarding_height_title_female)
            else          -> getString(R.string.onboarding_height_title_male)
        }
        userInfo.height?.let { height ->
            if (height < 100 || height > 272) {
                requireView().findViewById<TextView>(R.id.error).setText(R.string.onboarding_height_enter_valid_height)
                requireView().findViewById<TextView>(R.id.error).fadeIn()
                requireView().findViewById<TextView>(R.id.height_Next).isEnabled = false
            } else {
                requireView().findViewById<TextView>(R.id.error).fadeOut()
                requireView().findViewById<TextView>(R.id.height_Next).isEnabled = true
            }
        } ?: run {
            requireView().findViewById<EditText>(R.id.heightFieldCm).setTextPreservingCursor("")
            requireView().findViewById<EditText>(R.id.heightFieldIn).setTextPreservingCursor("")
            requireView().findViewById<EditText>(R.id.heightFieldFt).setTextPreservingCursor("")
            requireView().findViewById<TextView>(R.id.error).fadeOut()
            requireView().findViewById<TextView>(R.id.height_Next).isEnabled = false
        }
    }

    override fun allowsSkip(): Boolean = false
}
