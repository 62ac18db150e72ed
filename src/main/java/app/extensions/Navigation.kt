package app.extensions

import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment

// findNavController and setStatusBarColor2 of DataStoreUtils.kt, kept apart from that file so that they build
// on their own, with the navigateTo the screens call.

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)

fun Fragment.navigateTo(directions: NavDirections) = findNavController().navigate(directions)

@JvmName("navigateFrom")
fun navigateTo(fragment: Fragment, directions: NavDirections) = fragment.navigateTo(directions)

fun AppCompatActivity.setStatusBarColor2(@ColorInt color: Int) {
    // statusBarColor only takes effect while the window draws the system bar backgrounds.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = color
}
