/*
 * Two helpers. setTintColors builds a state-based background tint for a View and makes it apply at
 * once. showDialog builds a Material alert dialog with up to three buttons, shows it and returns
 * it.
 */
package app.extensions

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * selectedColor defaults to color, so a one-argument call tints every state alike.
 */
fun View.setTintColors(color: Int, selectedColor: Int = color) {
    // Original states are captured so the toggle below restores them exactly.
    val enabled = isEnabled
    val activated = isActivated
    // ColorStateList takes the first matching entry, so a selected view gets selectedColor even
    // when disabled; every other view gets color.
    val states = arrayOf(
        intArrayOf(android.R.attr.state_selected),
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_enabled)
    )
    // Colors pair with states by index: selected, then disabled, then enabled. For example,
    // setTintColors(grey, blue) gives blue while selected and grey otherwise.
    val colors = intArrayOf(selectedColor, color, color)
    backgroundTintList = ColorStateList(states, colors)
    // Toggle the states back and forth so that the new tint is applied right away
    isActivated = !activated
    isActivated = activated
    isEnabled = !enabled
    isEnabled = enabled
}

/**
 * Returns the dialog already on screen, so callers can dismiss it later. With cancelable false,
 * back presses and outside taps do not close it.
 */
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
    // The neutral listener is passed through as given, null included; unlike the other buttons, it
    // gets no dismissing lambda here.
    if (neutralButton != null) builder.setNeutralButton(neutralButton, neutralListener)
    // create comes before show, and the returned instance is the one being shown.
    val dialog = builder.create()
    dialog.show()
    return dialog
}
