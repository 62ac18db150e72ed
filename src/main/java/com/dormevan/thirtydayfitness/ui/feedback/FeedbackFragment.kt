/*
 * Hosts the feedback text entry, sends its input and button presses to the activity-scoped
 * FeedbackViewModel, and reacts to that view model's LiveData. Text changes, send, back and the
 * system back press each become view model calls. The submitted value sets the send button's
 * opacity, doneEvent opens a discard dialog that can't be cancelled, and errorEvent finishes the
 * activity, setting RESULT_OK first when its content is true. Two listener classes use an index to
 * choose between the two actions of each control.
 */
package com.dormevan.thirtydayfitness.ui.feedback

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.di.LaunchActivity
import app.feedback.ui.FeedbackViewModel
import com.dormevan.thirtydayfitness.R
import android.widget.EditText
import android.widget.TextView
import app.extensions.hideKeyboard
import app.extensions.setStatusBarColor2
import app.extensions.showDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FeedbackFragment : Fragment(R.layout.feedback_fragment) {

    /**
     * This view model is shared with the host activity, so it is the instance FeedbackActivity
     * built with its launch parameters.
     */
    private val viewModel by sharedViewModel<FeedbackViewModel>()

    /**
     * These getters call findViewById on every access, and requireView throws
     * IllegalStateException before onViewCreated or after the view is destroyed.
     */
    private val feedbackText get() = requireView().findViewById<EditText>(R.id.feedbackText)
    private val sendButton get() = requireView().findViewById<TextView>(R.id.sendButton)
    private val backButton get() = requireView().findViewById<View>(R.id.backButton)

    companion object {
        // In both listener classes, index 0 picks the primary action and index 1 picks the
        // secondary one.
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Status bar background color
        val themeColor = ResourcesCompat.getColor(resources, R.color.colorPrimary, activity?.theme)
        (activity as? LaunchActivity)?.setStatusBarColor2(themeColor)

        feedbackText.isFocusableInTouchMode = true
        feedbackText.requestFocus()
        feedbackText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change forwards the whole current text to the view model, not just the
                // edited part.
                viewModel.onTextChange(s)
            }
        })
        // The callback is tied to viewLifecycleOwner, so it is removed with the view. While it is
        // registered it consumes the system back press and replaces the default behaviour.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.finishIfSubmitted()
        }
        sendButton.setOnClickListener(FeedbackClickListener(DEFAULT_INDEX, this))
        backButton.setOnClickListener(FeedbackClickListener(1, this))

        // true gives full opacity and false gives half opacity. The click listener stays set
        // either way, so a dimmed button still forwards clicks.
        viewModel.submitted.observe(viewLifecycleOwner) { submitted ->
            sendButton.alpha = when (submitted) {
                true -> 1f
                false -> 0.5f
            }
        }

        viewModel.doneEvent.observe(viewLifecycleOwner) { doneEvent ->
            doneEvent.getContentIfNotHandled()?.let {
                // The keyboard is hidden before the dialog opens, so it does not cover the dialog.
                feedbackText.hideKeyboard()
                // Because cancelable is false, the user must choose: discard goes to
                // onDialogDiscardClick, and the other button returns focus to the text field.
                activity?.showDialog(
                    title = getString(R.string.profile_discard_confirm_title),
                    message = getString(R.string.profile_discard_confirm_message),
                    positiveButton = getString(R.string.profile_discard_confirm_action_discard),
                    positiveListener = FeedbackDialogListener(DEFAULT_INDEX, this),
                    negativeButton = getString(R.string.profile_discard_confirm_action_no),
                    negativeListener = FeedbackDialogListener(1, this),
                    cancelable = false,
                )
            }
        }

        viewModel.errorEvent.observe(viewLifecycleOwner) { errorEvent ->
            errorEvent.getContentIfNotHandled()?.let { sent ->
                if (sent) {
                    // FeedbackResultCallback turns RESULT_OK into an Event. When the content is
                    // false, the activity finishes with no result set, and the launcher ignores
                    // it.
                    activity?.setResult(Activity.RESULT_OK)
                }
                activity?.finish()
            }
        }
    }

    /**
     * Index 0 discards through the view model and index 1 refocuses the text field. The dialog's
     * which argument is not read.
     */
    private class FeedbackDialogListener(private val index: Int, private val fragment: FeedbackFragment) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (index) {
                DEFAULT_INDEX -> {
                    fragment.viewModel.onDialogDiscardClick()
                }
                1 -> {
                    fragment.feedbackText.requestFocus()
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Index 0 sends through onSendButtonClick. Index 1 calls finishIfSubmitted, the same call the
     * system back press makes, so the on-screen back button and system back behave alike.
     */
    private class FeedbackClickListener(private val index: Int, private val fragment: FeedbackFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                DEFAULT_INDEX -> {
                    fragment.viewModel.onSendButtonClick()
                }
                1 -> {
                    fragment.viewModel.finishIfSubmitted()
                }
                else -> throw NullPointerException()
            }
        }
    }

}
