/*
 * Sets an activity window's system UI flags and then its status-bar colour; both public helpers
 * assign the flags before calling setStatusBarColor2.
 */
package app.extensions

import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity

// The status-bar helpers, moved out of DataStoreUtils.kt so that they build on their own.
fun AppCompatActivity.setLightStatusBar(color: Int) {
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    setStatusBarColor2(color)
}

fun AppCompatActivity.setDarkStatusBar(color: Int) {
    // The dark variant differs only by SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks for dark icons.
    // Each assignment replaces any flags set earlier instead of adding to them.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    setStatusBarColor2(color)
}

fun AppCompatActivity.setStatusBarColor2(@ColorInt color: Int) {
    // Android applies statusBarColor only while this window flag is set.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = color
}
