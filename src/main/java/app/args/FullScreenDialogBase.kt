/*
 * Keeps the parent's full-screen setup but then replaces the window's UI flags with a stable
 * full-screen layout that drops the light status bar flag.
 */
package app.args

import android.os.Bundle
import android.view.View
import com.dormevan.thirtydayfitness.R

abstract class FullScreenDialogBase : FullScreenDialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        dialog?.window?.statusBarColor = resources.getColor(R.color.transparent)
    }
}
