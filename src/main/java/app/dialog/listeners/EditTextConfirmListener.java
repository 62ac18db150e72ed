/*
 * Click handler for a text-entry dialog's confirm button. It hides the soft keyboard from the edit
 * text's window, then either hands the entered text to the callback or, when there is no callback,
 * dismisses the dialog itself.
 */
package app.dialog.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.internal.Intrinsics;

public final class EditTextConfirmListener implements View.OnClickListener {
    public final TextDialogCallback $callback;

    public final AlertDialog $dialog;
    public final TextInputEditText $editText;

    public final FragmentActivity $fragment;

    public EditTextConfirmListener(TextDialogCallback callback, TextInputEditText editText, AlertDialog dialog, FragmentActivity fragment) {
        super();
        this.$callback = callback;
        this.$editText = editText;
        this.$dialog = dialog;
        this.$fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TextDialogCallback callback = this.$callback;
        TextInputEditText editText = this.$editText;
        AlertDialog dialog = this.$dialog;
        FragmentActivity fragment = this.$fragment;
        Intrinsics.checkNotNullParameter(editText, "$editText");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(fragment, "$this_showEditAlert");
        // The input method manager may be null, so each branch hides the keyboard only when one
        // was found.
        InputMethodManager imm = (InputMethodManager) fragment.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (callback != null) {
            if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            // -1 is the value of DialogInterface.BUTTON_POSITIVE; the dialog stays open on this
            // path, so closing it is left to the callback. String.valueOf turns a null text into
            // the string "null".
            callback.onDialogButton(dialog, -1, String.valueOf(editText.getText()));
        } else {
            if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            dialog.dismiss();
        }
    }
}
