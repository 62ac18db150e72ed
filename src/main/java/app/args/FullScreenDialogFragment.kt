/*
 * Base dialog fragment that fills the screen. onCreate picks the full-screen theme before the
 * dialog is built. onActivityCreated lets the window draw behind a transparent, light status bar.
 * onResume stretches the window to its parent, applies the fade animation and clears the dim.
 */
package app.args

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.dormevan.thirtydayfitness.R

/**
 * A [DialogFragment] using the full screen dialog theme, expanding to the whole screen over a
 * transparent background and fading in and out.
 */
abstract class FullScreenDialogFragment : DialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        dialog?.window?.statusBarColor = resources.getColor(R.color.transparent)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogFadeAnim
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only has an effect when it is called before the dialog is created, so it has to
        // run in onCreate.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme)
    }

    override fun onResume() {
        super.onResume()

        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        dialog?.window?.attributes?.windowAnimations = R.style.DialogFadeAnim

        dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
        // Clearing FLAG_DIM_BEHIND keeps the content behind the transparent background from being
        // dimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

}
