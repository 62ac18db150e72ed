/*
 * Shows a dialog that cannot be cancelled, containing a text field for a gift code, and passes the
 * entered text to the shared companion dependency's redeemGiftCode. The activity only hosts that
 * dialog. The companion field must be assigned before launch, or onCreate finishes at once. The
 * Redeem button's listener is replaced after show(), so tapping it does not dismiss the dialog by
 * itself. Any dismissal of the dialog finishes the activity.
 */
package com.dormevan.oracle.brimedex

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dormevan.thirtydayfitness.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import dialogs.EditTextDialogCallback
import giftcode.GiftCodeDependency
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Activity for redeeming gift codes.
 */
public class RedeemGiftCodeActivity : AppCompatActivity() {
    public companion object {
        @JvmField
        public var giftCodeDependency: GiftCodeDependency? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.empty_activity)

        // With no dependency there is nothing to redeem, so the activity closes before any dialog
        // is built.
        if (giftCodeDependency == null) {
            finish()
            return
        }

        val title = getString(R.string.redeem_gift_code)
        val description = getString(R.string.redeem_gift_code_message)
        val editTextHint = getString(R.string.gift_code)
        val positiveBtnText = getString(R.string.redeem)
        val positiveBtnBlock = object : EditTextDialogCallback {
            override fun onPositiveClick(dialog: AlertDialog, text: String) {
                // The coroutine runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed; nothing in this handler dismisses the dialog.
                lifecycleScope.launch(Dispatchers.Main) {
                    giftCodeDependency?.redeemGiftCode(text, application = application)
                }
            }
        }
        val negativeBtnText = getString(R.string.cancel)

        val onNegativeBtnClick =
            DialogInterface.OnClickListener { _, _ ->
                finish()
            }

        checkNotNull(title)
        checkNotNull(description)
        checkNotNull(positiveBtnText)

        // Assigned inside the inflate block below, then read later by the Redeem listener and the
        // keyboard request.
        lateinit var editText: TextInputEditText

        val editTextDialog = MaterialAlertDialogBuilder(this).apply {
            // Back presses and outside taps are ignored, so only the buttons can close the dialog.
            setCancelable(false)
            setTitle(title)
            setMessage(description)

            val contentView =
                layoutInflater.inflate(R.layout.edit_text_alert_dialog, null).apply {
                    editText = this.findViewById<View>(R.id.editText) as TextInputEditText
                    editText.apply {
                        hint = editTextHint
                    }
                }

            setView(contentView)

            // Focus goes to the field so that the soft keyboard request below targets it.
            editText.isFocusableInTouchMode = true
            editText.requestFocus()

            // The real click handling is attached to the button after the dialog is shown
            setPositiveButton(positiveBtnText) { _, _ -> }
            if (negativeBtnText != null) {
                setNegativeButton(negativeBtnText, onNegativeBtnClick)
            } else {
                if (negativeBtnText != null) {
                    setNegativeButton(negativeBtnText) { _, _ -> }
                }
            }
        }
        // getButton only returns a button once the dialog has been shown, so the real Redeem
        // listener can be attached only after this call.
        val editTextDialogInstance = editTextDialog.show()

        // Setting the View listener directly bypasses the builder's dismiss-on-click, so the
        // dialog stays open while the code is handled.
        editTextDialogInstance.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            positiveBtnBlock.onPositiveClick(editTextDialogInstance, editText.text.toString())
        }

        val imm =
            applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?

        GlobalScope.launch {
            // Runs in a GlobalScope coroutine that is not tied to this activity's lifecycle; if
            // the manager is null, the call is skipped.
            imm?.showSoftInput(editText, 0)
        }

        // Every dismissal, including the one after Cancel, finishes the activity, so it never
        // stays on screen without its dialog.
        editTextDialogInstance.setOnDismissListener {
            finish()
        }
    }
}
