/*
 * Converts dp to pixels with the display density and reports the screen width, caching the first
 * measurement in a file-level variable.
 */
package app.util

import android.content.Context
import android.graphics.Point
import android.util.TypedValue
import android.view.WindowManager

private var cachedWidth: Int = -1

fun dpToPx(context: Context, dp: Int): Int {
    // toInt truncates: at density 2.625, 10 dp gives 26.25 and becomes 26.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
}

fun getScreenWidth(context: Context): Int {
    // -1 marks "not yet measured"; every later call returns the first width measured.
    if (cachedWidth != -1) return cachedWidth

    val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    val point = Point()
    display.getSize(point)

    cachedWidth = point.x

    return cachedWidth
}
