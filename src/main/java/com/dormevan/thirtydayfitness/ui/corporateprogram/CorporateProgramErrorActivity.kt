/*
 * Shows a dialog that cannot be cancelled. Its message is picked by the integer error code in the
 * launching intent's extras, and tapping its button finishes the activity.
 */
package com.dormevan.thirtydayfitness.ui.corporateprogram

import android.content.DialogInterface
import android.os.Bundle

import app.di.LaunchActivity

import app.util.showAlertDialog

import com.dormevan.thirtydayfitness.R

class CorporateProgramErrorActivity : LaunchActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.corporate_program_error_activity)

        // Missing extras, or a bundle without this key, give 0. No case matches 0, so the generic
        // message is shown.
        val code = intent.extras?.getInt("ERROR_CODE_KEY") ?: 0

        // Picks the message for the error code reported by the redemption
        val messageId = when (code) {
            821 -> R.string.corporate_error_message_already_redeemed
            822 -> R.string.corporate_error_message_expired
            823 -> R.string.corporate_error_message_cannot_redeem_again
            820 -> R.string.corporate_error_message_incorrect
            1605 -> R.string.corporate_error_message_already_redeemed_on_other_platform
            1606 -> R.string.corporate_error_message_error_code
            else -> R.string.corporate_error_message_generic
        }

        showAlertDialog(
            title = getString(R.string.corporate_popup_error_title),
            message = getString(messageId, code),
            positiveButtonText = getString(R.string.corporate_popup_error_action_button_title),
            callback = DialogInterface.OnClickListener { _, _ -> finish() },
            cancelable = false
        )
    }
}
