package app.extensions

import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

// The status-bar helper of DataStoreUtils.kt (out of the build), for the screens in the build;
// this file goes when DataStoreUtils.kt comes in.
fun AppCompatActivity.setDarkStatusBar(color: Int) {
    // LIGHT_STATUS_BAR makes the status bar icons dark.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    // statusBarColor only takes effect while the window draws the system bar backgrounds.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = color
}
