/*
 * Shows a progress dialog that cannot be cancelled, with a transparent window and status bar, so
 * only the inflated progress layout is visible.
 */
package app.args

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.dormevan.thirtydayfitness.R

class ProgressDialogFragment : DialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The status bar color set below only applies when the window draws the system bar
        // backgrounds.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.statusBarColor = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside touches do not dismiss this dialog, so the caller must dismiss
        // it.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        return inflater.inflate(R.layout.progress_dialog_fragment, container, false)
    }
}
