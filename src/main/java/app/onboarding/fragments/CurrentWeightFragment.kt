/*
 * Onboarding step that collects the user's current weight in kilograms or pounds. Typed text is
 * parsed, converted to kilograms when the pound toggle is active, copied into the user info and
 * passed to the view model. The two toggles save the chosen unit, and an observer on that unit
 * restyles the toggles and rewrites the field in the new unit. A shared suppressTextWatcher flag
 * keeps these programmatic rewrites from being read back as user input. bindUserInfo checks the
 * stored weight to show the range error and enable the next button, and every view is fetched
 * through a per-id cache that is emptied in onDestroyView.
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
import app.args.NumberInputFilter
import app.extensions.fadeIn
import app.extensions.fadeOut
import app.extensions.hideKeyboard
import app.formatOneDecimal
import app.onboarding.OnboardingUserInfo
import app.units.model.WeightUnit
import com.dormevan.thirtydayfitness.R

class CurrentWeightFragment : OnboardingFragment(R.layout.onboarding_current_weight_fragment) {

    // because if someone changes the text weight in correspondence to the toggle,
    // will trigger the text changed watcher and show only the result of the last conversion
    // so we temporarily pause the listener
    private var suppressTextWatcher = false

    /**
     * Maps layout ids to views found once; it must be emptied when the view is destroyed, because
     * a recreated layout holds new view objects.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Inclusive bounds checked against the stored weight, which is in kilograms: 19.9 or 350.1
     * show the range error, while 20 and 350 enable the next button.
     */
    private val minWeight = 20
    private val maxWeight = 350

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the step leaves the foreground.
        val view = findViewCached(R.id.currentWeightField) as EditText
        view.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // from there on don't invoke the text watcher listener
        suppressTextWatcher = true

        val currentWeightView = findViewCached(R.id.currentWeightField) as EditText
        currentWeightView.filters = arrayOf(NumberInputFilter(3, 1))

        val weightFieldView = findViewCached(R.id.currentWeightField) as EditText
        // Stays silent while suppressTextWatcher is set, which is true from onViewCreated until
        // the unit observer below has run once, so edits made before that are not stored.
        weightFieldView.addTextChangedListener(
                object: TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {}
                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                        if (!suppressTextWatcher) {
                            // Empty or unparsable text such as "." gives null, which only disables
                            // the next button and leaves the stored weight unchanged.
                            val newWeight = text?.toString()?.toDoubleOrNull()

                            if (newWeight == null) {
                                // make the next button inactive
                                val next = findViewCached(R.id.currentWeight_next) as TextView
                                next.isEnabled = false
                            } else {
                                // weights are always stored in kg
                                val convertedWeight = when ((findViewCached(R.id.toggleLb) as TextView).isActivated) {
                                    // With the pound toggle active, typing 154 becomes 154 /
                                    // 2.2046 ≈ 69.85 kg before it is stored.
                                    true -> newWeight / 2.2046
                                    else -> newWeight
                                }

                                // we always save user current info
                                getUserInfo()?.also {
                                    // Skipped when getUserInfo returns null, while the view model
                                    // store below still runs.
                                    updateUserInfo(
                                            it.copy(weight = convertedWeight)
                                    )
                                }

                                // and every time a change is happening
                                convertedWeight?.also {
                                    viewModel.storeCurrentWeight(it)
                                }
                            }
                        }
                    }
                }
        )

        val toggleKgView = findViewCached(R.id.currentWeight_toggleKg) as TextView
        toggleKgView.setOnClickListener(
                UnitToggleListener(
                    WeightUnit.KG,
                    this
                )
        )

        val toggleLbView = findViewCached(R.id.toggleLb) as TextView
        toggleLbView.setOnClickListener(
                UnitToggleListener(
                    WeightUnit.LB,
                    this
                )
        )

        val inputView = findViewCached(R.id.currentWeightField) as EditText
        // The keyboard's next action presses the next button; returning true consumes that action,
        // and any other action falls through to default handling.
        inputView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                val next = findViewCached(R.id.currentWeight_next) as TextView
                next.callOnClick()
                true
            }
            else {
                false
            }
        }


        // Bound to the view's lifecycle, so it runs again after the view is recreated, restoring
        // toggle states and the displayed value.
        viewModel.weightUnitMeasure.observe(
                viewLifecycleOwner,
                Observer {

                    // first, we switch if active button
                    if (it != WeightUnit.LB) {
                        val toggleKg = findViewCached(R.id.currentWeight_toggleKg) as TextView
                        toggleKg.isActivated = true
                        val toggleLb = findViewCached(R.id.toggleLb) as TextView
                        toggleLb.isActivated = false
                        val unitMeasure = findViewCached(R.id.unitMeasure) as TextView
                        unitMeasure.text = getString(R.string.onboarding_kg)
                    } else {
                        // LB
                        val toggleKg = findViewCached(R.id.currentWeight_toggleKg) as TextView
                        toggleKg.isActivated = false
                        val toggleLb = findViewCached(R.id.toggleLb) as TextView
                        toggleLb.isActivated = true
                        val unitMeasure = findViewCached(R.id.unitMeasure) as TextView
                        unitMeasure.text = getString(R.string.onboarding_lb)
                    }

                    // then, we puke any pending keyboard
                    if (isResumed) {
                        val weightFieldView = findViewCached(R.id.currentWeightField) as EditText
                        weightFieldView.hideKeyboard()
                    }

                    // ...and we convert the last present value
                    viewModel.let { viewModel ->
                        val convertedWeight = when (viewModel.weightUnitMeasure.value) {
                            // Stored kilograms are converted for display: 70 kg becomes 154.322,
                            // then written with one decimal.
                            WeightUnit.LB -> viewModel.userInfo.value?.weight?.let { it*2.2046 }
                            else -> viewModel.userInfo.value?.weight
                        }

                        // Null when no weight is stored yet, leaving the field as it is.
                        convertedWeight?.also {
                            // Suppressed so that writing the converted text does not trigger the
                            // watcher, which would divide it back to kilograms and store it again.
                            suppressTextWatcher = true
                            val currentWeightView = findViewCached(R.id.currentWeightField) as EditText
                            currentWeightView.setTextPreservingCursor(
                                    it.toDouble().formatOneDecimal().replace(",", ".")
                            )
                            suppressTextWatcher = false
                        }
                    }

                    // from there on, back to normal when someone type something
                    suppressTextWatcher = false

                }
        )
    }

    override val nextButton: View
        get() = findViewCached(R.id.currentWeight_next) as TextView

    /**
     * This step cannot be skipped, so the next button is the only way forward.
     */
    override fun allowsSkip(): Boolean {
        return false
    }

    override fun bindUserInfo(userInfo: OnboardingUserInfo) {

        @Suppress("UnnecessaryVariable")
        val weight = userInfo.weight

        // when the user data update we hide the error message and we
        // enable the new weight button only if the value is valid
        val error = findViewCached(R.id.error) as TextView
        // Resets the error to invisible before the three cases below decide whether it fades in
        // again.
        error.alpha = 0f
        var enableNext = false

        // No weight clears the field, fades the error out and keeps next disabled.
        if (weight == null) {
            val currentWeightField = findViewCached(R.id.currentWeightField) as EditText
            currentWeightField.setTextPreservingCursor("")
            val error = findViewCached(R.id.error) as TextView
            error.fadeOut()
        } else if (weight < minWeight || weight > maxWeight) {
            val error = findViewCached(R.id.error) as TextView
            error.setText(R.string.onboarding_weight_enter_valid_weight)
            error.fadeIn()
        } else {
            val error = findViewCached(R.id.error) as TextView
            error.fadeOut()
            enableNext = true
        }

        // The button is set in every case, so a weight moving out of range disables it again.
        val next = findViewCached(R.id.currentWeight_next) as TextView
        next.isEnabled = enableNext

    }

    // looks up a view of the fragment's layout once and keeps it for later calls
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry, whether absent or left by a failed lookup, triggers a fresh findViewById.
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            // Before the view exists or after it is gone, null is returned and nothing is cached.
            val root = view ?: return null
            cachedView = root.findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Only saves the chosen unit in the view model; toggle activation and the field text are set
     * by the unit observer, not here.
     */
    internal class UnitToggleListener
        internal constructor(
        private val unit: WeightUnit,
        private val fragment: CurrentWeightFragment
    ): View.OnClickListener {

        override fun onClick(view: View) {
            when (this.unit) {
                WeightUnit.KG -> fragment.viewModel.saveWeightUnit(WeightUnit.KG)
                WeightUnit.LB -> fragment.viewModel.saveWeightUnit(WeightUnit.LB)
            }
        }
    }
}
