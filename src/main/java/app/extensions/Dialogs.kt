package app.extensions

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

// The message-dialog helper, moved out of DataStoreUtils.kt so that it builds on its own.
fun FragmentActivity.showDialog(
    title: String,
    message: String,
    positiveButton: String,
    positiveListener: DialogInterface.OnClickListener? = null,
    negativeButton: String? = null,
    negativeListener: DialogInterface.OnClickListener? = null,
    neutralButton: String? = null,
    neutralListener: DialogInterface.OnClickListener? = null,
    cancelable: Boolean = true
): AlertDialog {
    val builder = MaterialAlertDialogBuilder(this)
    builder.setCancelable(cancelable)
    builder.setMessage(message)
    builder.setTitle(title)
    // The positive button is always shown and dismisses the dialog when no listener is given.
    if (positiveListener != null) {
        builder.setPositiveButton(positiveButton, positiveListener)
    } else {
        builder.setPositiveButton(positiveButton) { dialog, _ -> dialog.dismiss() }
    }
    // A negative listener without negativeButton text is ignored.
    if (negativeButton != null && negativeListener != null) {
        builder.setNegativeButton(negativeButton, negativeListener)
    } else if (negativeButton != null) {
        builder.setNegativeButton(negativeButton) { dialog, _ -> dialog.dismiss() }
    }
    val dialog = builder.create()
    dialog.show()
    return dialog
}
