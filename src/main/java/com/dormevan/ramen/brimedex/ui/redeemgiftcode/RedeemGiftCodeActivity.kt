/*
 * Shows a gift-code entry dialog over an empty layout and sends the typed code to the repository
 * held by the static oracle. The positive button's click is rerouted after show() to
 * EditTextConfirmListener, which is given the TextDialogCallback, the text field and the dialog.
 * The callback's onDialogButton carries the entered text into redeemGiftCode on the lifecycle
 * scope. A failure result becomes a toast, chosen from the server error code when the error is an
 * HTTP one, and then the activity finishes; cancel and dismissal go to listeners bound to this
 * activity.
 */
package com.dormevan.ramen.brimedex.ui.redeemgiftcode

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.analytics.Oracle
import app.api.HttpOutcome
import app.api.ApiResult
import app.dialog.listeners.DismissClickListenerB
import app.dialog.listeners.EditTextConfirmListener
import app.dialog.listeners.NoOpClickListener
import app.dialog.listeners.TextDialogCallback
import app.dialog.listeners.showSoftInput
import app.brimedex.redeemgiftcode.listeners.RedeemGiftCodeClickListener
import app.brimedex.redeemgiftcode.listeners.RedeemGiftCodeDismissListener
import com.dormevan.oracle.api.ErrorResponse
import com.dormevan.oracle.api.OracleService
import com.dormevan.thirtydayfitness.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RedeemGiftCodeActivity : AppCompatActivity() {

    /**
     * Static hook read in onCreate and in the redeem callback; callers assign it before launching,
     * and a null value ends the activity without showing the dialog.
     */
    companion object {
        @JvmField
        var oracle: Oracle? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val clickListener = object : TextDialogCallback {

            override fun onDialogButton(
                dialog: DialogInterface,
                button: Int,
                text: String
            ) {
                // Runs on the main thread tied to this activity's lifecycle, so the toasts and
                // finish() happen on the UI thread and the work is cancelled if the activity is
                // destroyed.
                lifecycleScope.launch(Dispatchers.Main) {
                    // Any failure while redeeming is swallowed
                    runCatching {
                        val result = oracle!!.repository.redeemGiftCode(
                            OracleService.Users.GiftCodeRedemptionRequest(
                                text
                            )
                        )

                        if (result is ApiResult.Failure) {

                            if (result.error is HttpOutcome.HttpError<*>) {
                                // The generic type is erased, so data is read as ErrorResponse
                                // without a runtime check of its type.
                                val error = result.error as HttpOutcome.HttpError<ErrorResponse>
                                val errorMessage =
                                    when (error.data?.errorCode) {
                                        820 -> getString(R.string.redeem_gift_code_error_820)
                                        821 -> getString(R.string.redeem_gift_code_error_821)
                                        822 -> getString(R.string.redeem_gift_code_error_822)
                                        823 -> getString(R.string.redeem_gift_code_error_823)
                                        else -> getString(R.string.generic_error)
                                    }

                                Toast.makeText(applicationContext, errorMessage, Toast.LENGTH_SHORT)
                                    .show()
                            } else {
                                Toast.makeText(
                                    applicationContext,
                                    getString(R.string.generic_error),
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        }
                        // Reached after success or after a failure toast; if redeemGiftCode
                        // throws, runCatching catches it before this line and the activity stays
                        // open.
                        finish()
                    }
                }
            }
        }

        val content = R.layout.empty_activity
        setContentView(content)

        if (oracle == null) {
            finish()
            return
        }

        val title = getString(R.string.redeem_gift_code)

        val hint = getString(R.string.gift_code)

        val message = getString(R.string.redeem_gift_code_message)
        val okMessage = getString(R.string.redeem)
        val cancelMessage = getString(R.string.cancel)
        val clickCancelListener = RedeemGiftCodeClickListener(this)
        val cancelListener = RedeemGiftCodeDismissListener(this)

        val widget = R.layout.edit_text_alert_dialog

        val builder = MaterialAlertDialogBuilder(this)
        // Back presses and outside touches do not dismiss the dialog.
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setTitle(title)

        val inflater: LayoutInflater = this.layoutInflater
        val dialogLayout = inflater.inflate(widget, null)
        val editText = dialogLayout.findViewById<TextInputEditText>(R.id.editText)
        // Throws if the inflated layout lacks R.id.editText; the later uses rely on it being
        // non-null.
        editText!!.hint = hint
        builder.setView(dialogLayout)

        editText.isFocusableInTouchMode = true
        editText.requestFocus()

        // A placeholder listener; the real handler is attached to the button after show().
        builder.setPositiveButton(okMessage, NoOpClickListener.ins)
        cancelMessage?.let { builder.setNegativeButton(it, clickCancelListener) }
            ?: if (cancelMessage != null) builder.setNegativeButton(
                cancelMessage,
                DismissClickListenerB.ins
            ) else {
            }
        val dialog = builder.create()
        dialog.show()
        // getButton returns null until the dialog is shown, so this must follow show(); setting
        // the View listener directly replaces the dialog's own handler, so a click no longer
        // dismisses the dialog by itself.
        val dialogButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        dialogButton.setOnClickListener(EditTextConfirmListener(clickListener, editText, dialog, this))

        val imm: InputMethodManager? =
            this.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        GlobalScope.launch {
            showSoftInput(editText, imm)
        }

        // Attached after show(), so every later dismissal of this dialog reaches
        // RedeemGiftCodeDismissListener.
        dialog.setOnDismissListener(cancelListener)
    }
}
