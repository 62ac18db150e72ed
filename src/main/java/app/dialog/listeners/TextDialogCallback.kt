/*
 * Single-method callback receiving the dialog, the pressed button and a text string.
 */
package app.dialog.listeners

import android.content.DialogInterface

fun interface TextDialogCallback {
    fun onDialogButton(dialog: DialogInterface, button: Int, text: String)
}
