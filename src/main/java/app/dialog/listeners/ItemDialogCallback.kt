/*
 * Single-method callback receiving the dialog, button, a nullable which and text.
 */
package app.dialog.listeners

import android.content.DialogInterface

fun interface ItemDialogCallback {
    fun onDialogItem(dialog: DialogInterface, button: Int, which: Int?, text: String)
}
