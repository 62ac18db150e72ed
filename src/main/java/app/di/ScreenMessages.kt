package app.di

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.args.ProgressDialogFragment

private const val LOADING_DIALOG_TAG = "loading_dialog"

/** Shows [message] as a short toast. */
fun Fragment.showToastMessage(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

/** Shows the blocking progress dialog over [activity], or dismisses it. */
fun setLoadingDialogVisible(activity: FragmentActivity, visible: Boolean) {
    val fragments = activity.supportFragmentManager
    val shown = fragments.findFragmentByTag(LOADING_DIALOG_TAG) as? ProgressDialogFragment
    // showNow commits at once, so a call right after finds the dialog by its tag and does not add
    // a second one.
    if (visible && shown == null) {
        ProgressDialogFragment().showNow(fragments, LOADING_DIALOG_TAG)
    } else if (!visible) {
        // Does nothing when no dialog is shown.
        shown?.dismiss()
    }
}
