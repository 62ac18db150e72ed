package app.util

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * A plain message dialog with one button that closes it (and runs [callback] when given).
 */
fun Activity.showAlertDialog(
    title: String,
    message: String,
    positiveButtonText: String,
    callback: DialogInterface.OnClickListener? = null,
    cancelable: Boolean = true
) {
    // A null callback still gives a button that closes the dialog. With cancelable false, back and
    // outside touches leave it open.
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButtonText, callback)
        .setCancelable(cancelable)
        .show()
}
