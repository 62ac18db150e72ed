/*
 * Collects the onboarding target weight, with a kilogram/pound toggle. Typed text is parsed,
 * divided by 2.2046 when the pound toggle is activated, and then both put into the onboarding user
 * info and saved through the view model, so the stored value is always in kilograms. bindUserInfo
 * checks that stored value and enables Next. The unit observer sets the toggles' activated state,
 * which the text watcher reads. It also rewrites the field in the chosen unit with isUpdatingText
 * raised, so the rewrite is not fed back as user input.
 */
package app.onboarding.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import app.args.NumberInputFilter
import app.extensions.cancelAnimations
import app.extensions.fadeIn
import app.extensions.fadeOut
import app.extensions.showKeyboard
import app.formatOneDecimal
import app.onboarding.OnboardingUserInfo
import app.units.model.WeightUnit
import com.dormevan.thirtydayfitness.R
import kotlinx.coroutines.launch

class TargetWeightFragment : OnboardingFragment(R.layout.onboarding_target_weight_fragment) {
    /**
     * Each of these looks up its view again on every access through requireView, so they can only
     * be used while the fragment's view exists.
     */
    private val targetWeightField get() = requireView().findViewById<EditText>(R.id.targetWeightField)
    private val targetWeight_Next get() = requireView().findViewById<TextView>(R.id.targetWeight_Next)
    private val targetWeight_toggleKg get() = requireView().findViewById<TextView>(R.id.targetWeight_toggleKg)
    private val toggleLb get() = requireView().findViewById<TextView>(R.id.toggleLb)
    private val unitMeasure get() = requireView().findViewById<TextView>(R.id.unitMeasure)
    private val error get() = requireView().findViewById<TextView>(R.id.error)

    override val nextButton: View
        get() = targetWeight_Next

    override fun bindUserInfo(userInfo: OnboardingUserInfo) {
        val targetWeight = userInfo.targetWeight
        error.cancelAnimations()
        // Next is enabled only for a present value between 20 and 350 inclusive, in kilograms; for
        // example, 154 lb is stored as about 69.9 and passes.
        val isValid = if (targetWeight != null) {
            if (targetWeight < 20 || targetWeight > 350) {
                error.setText(R.string.onboarding_weight_enter_valid_weight)
                error.fadeIn()
                false
            } else {
                error.fadeOut()
                true
            }
        } else {
            // With no value stored, the field is emptied and no error is shown, but Next stays
            // disabled.
            targetWeightField.setTextPreservingCursor("")
            error.fadeOut()
            false
        }
        targetWeight_Next.isEnabled = isValid
    }

    override fun allowsSkip(): Boolean {
        return false
    }

    private var isUpdatingText = false // Flag to prevent unnecessary updates

    override fun onResume() {
        super.onResume()
        targetWeightField.showKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The watcher ignores all text changes until the unit observer has run once and cleared
        // this flag.
        isUpdatingText = true // Prevent setting value from triggering text change logic

        targetWeightField.filters = arrayOf(NumberInputFilter(3, 1))

        targetWeightField.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isUpdatingText) return // Ignore updates triggered by setText()

                // Text that does not parse, including an empty field or a lone dot, disables Next
                // and changes nothing that is stored.
                val enteredValue = s?.toString()?.toDoubleOrNull()
                if (enteredValue == null) {
                    targetWeight_Next.isEnabled = false
                    return
                }

                var finalWeight = s.toString().toDoubleOrNull()
                // The activated state is set by the unit observer below, so the conversion follows
                // the unit shown to the user.
                if (toggleLb.isActivated) {
                    finalWeight = finalWeight?.div(2.2046)
                }
                getUserInfo()?.copy(targetWeight = finalWeight)
                    ?.let { updateUserInfo(it) }

                // The saved value is the kilogram value, the same one copied into the user info
                // above.
                finalWeight?.let { value ->
                    viewModel.viewModelScope.launch {
                        viewModel.saveTargetWeight(value)
                    }
                }
            }
        })
        targetWeight_toggleKg.setOnClickListener {
            viewModel.saveWeightUnit(WeightUnit.KG)
        }

        toggleLb.setOnClickListener {
            viewModel.saveWeightUnit(WeightUnit.LB)

        }
        // The keyboard's Next action behaves like tapping the Next button.
        targetWeightField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                targetWeight_Next.callOnClick()
                true
            } else {
                false
            }
        }

        viewModel.weightUnitMeasure.observe(viewLifecycleOwner) { unit: WeightUnit ->
            when (unit) {
                WeightUnit.LB -> {
                    targetWeight_toggleKg.isActivated = false
                    toggleLb.isActivated = true
                    unitMeasure.text = getString(R.string.onboarding_lb)
                }

                else -> {
                    targetWeight_toggleKg.isActivated = true
                    toggleLb.isActivated = false
                    unitMeasure.text = getString(R.string.onboarding_kg)
                }
            }
            // The keyboard is only requested while resumed; otherwise onResume shows it.
            if (isResumed) {
                targetWeightField.showKeyboard()
            }

            // Convert and update the weight field
            val convertedWeight = when (viewModel.weightUnitMeasure.value) {
                WeightUnit.LB -> viewModel.userInfo.value?.targetWeight?.times(2.2046)
                else -> viewModel.userInfo.value?.targetWeight
            }
            convertedWeight?.let {
                // Without the flag, setting 154.3 would run the watcher and store 154.3 / 2.2046 ≈
                // 69.99, drifting from 70 on each unit switch.
                isUpdatingText = true
                targetWeightField.setTextPreservingCursor(it.formatOneDecimal().replace(",", "."))
                isUpdatingText = false
            }
            // Cleared even when nothing was written, which enables the watcher after the first
            // unit emission.
            isUpdatingText = false
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
