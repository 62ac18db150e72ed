package app.util

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * A plain message dialog with one button that closes it.
 */
fun Activity.showAlertDialog(title: String, message: String, positiveButtonText: String) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButtonText, null)
        .show()
}
