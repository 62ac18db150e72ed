package app.dialog.listeners;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import i0.t.c.k;
import i0.t.c.x;

/**
 * Confirm action for a text-entry dialog: hides the keyboard, then either reports the text or
 * closes.
 */
public final class EditTextConfirmListener implements View.OnClickListener {
    public final TextDialogCallback $callback;

    public final e0.c.c.e $dialog;
    public final x $editText;

    public final e0.p.b.p $fragment;

    public EditTextConfirmListener(TextDialogCallback callback, x editText, e0.c.c.e dialog, e0.p.b.p fragment) {
        super();
        this.$callback = callback;
        this.$editText = editText;
        this.$dialog = dialog;
        this.$fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TextDialogCallback callback = this.$callback;
        x editText = this.$editText;
        e0.c.c.n dialog = this.$dialog;
        e0.p.b.p fragment = this.$fragment;
        k.e(editText, "$editText");
        k.e(dialog, "$dialog");
        k.e(fragment, "$this_showEditAlert");
        // With a callback the dialog stays open, leaving dismissal to the callback; without one it
        // is closed here.
        if (callback != null) {
            e0.s.u0.a.c0(fragment, (View) editText.h);
            // The -1 passed matches DialogInterface.BUTTON_POSITIVE.
            callback.onDialogButton(dialog, -1, String.valueOf(((TextInputEditText) editText.h).getText()));
        } else {
            e0.s.u0.a.c0(fragment, (View) editText.h);
            dialog.dismiss();
        }
    }
}
