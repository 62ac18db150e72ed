/*
 * Collects an optional e-mail address after onboarding. Each edit goes to the view model for
 * validation, and the view model's state drives the confirm button, the error text and the exit. A
 * confirmed valid address and a skip both end onboarding the same way, by opening the main screen.
 */
package com.dormevan.thirtydayfitness.ui.onboarding.fragments

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import app.onboarding.state.EmailCollectionViewModel
import app.onboarding.state.ValidationState
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.main.MainActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The e-mail step after onboarding (settings `email_collection = after_onboarding`); then the main screen. */
class EmailCollectionFragment : Fragment(R.layout.onboarding_email_collection_fragment) {

    private val viewModel: EmailCollectionViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val field = view.findViewById<EditText>(R.id.emailField)
        val confirm = view.findViewById<TextView>(R.id.email_confirm)
        // Every edit is reported untrimmed, so the state follows the text as it is typed.
        field.doAfterTextChanged { viewModel.onEmailChanged(it.toString()) }
        // Only the confirm tap trims the surrounding whitespace before sending the text.
        confirm.setOnClickListener { viewModel.onConfirmTap(field.text.toString().trim()) }
        view.findViewById<View>(R.id.email_skip).setOnClickListener { finishOnboarding() }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            confirm.isEnabled = state != ValidationState.EMPTY
            // INVISIBLE rather than GONE keeps the error's space, so the layout does not shift
            // when the error shows.
            view.findViewById<View>(R.id.error).visibility =
                if (state == ValidationState.INVALID) View.VISIBLE else View.INVISIBLE
            // LiveData hands its last value to each new observer, so a VALID state also finishes
            // again if the view is created anew.
            if (state == ValidationState.VALID) finishOnboarding()
        }
    }

    /**
     * Starts the main screen, then finishes the host activity, so back does not return to
     * onboarding.
     */
    private fun finishOnboarding() {
        MainActivity.start(requireActivity())
        requireActivity().finish()
    }
}
