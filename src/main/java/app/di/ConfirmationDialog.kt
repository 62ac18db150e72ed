package app.di

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.args.ProgressCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Asks for confirmation; the answer goes to this fragment as a [ProgressCallback] with [requestCode]:
 * positive to `onYearChanged`, negative to `onWeekChanged`, cancelling to `onDayChanged`.
 */
fun Fragment.openConfirmationDialog(
    positive: String,
    negative: String,
    message: String,
    title: String,
    cancelable: Boolean,
    requestCode: Int,
) {
    // A fragment that is not a ProgressCallback still shows the dialog, but every answer is
    // dropped.
    val callback = this as? ProgressCallback
    MaterialAlertDialogBuilder(requireContext())
        .setTitle(title)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(positive) { _, _ -> callback?.onYearChanged(requestCode) }
        .setNegativeButton(negative) { _, _ -> callback?.onWeekChanged(requestCode) }
        .setOnCancelListener { callback?.onDayChanged(requestCode) }
        .showAndAutoDismiss(this)
}

/** Shows the dialog and dismisses it when [fragment]'s view is destroyed. */
fun AlertDialog.Builder.showAndAutoDismiss(fragment: Fragment): AlertDialog {
    val dialog = show()
    // The observer watches the view lifecycle, not the fragment, so the dialog goes when the view
    // is destroyed even if the fragment remains. Dismissing an already dismissed dialog has no
    // effect.
    fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) dialog.dismiss()
    })
    return dialog
}
