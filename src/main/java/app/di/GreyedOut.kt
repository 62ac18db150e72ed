package app.di

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView

/**
 * Shows the image in grey tones (no saturation) while [isGreyedOut], in its own colours otherwise.
 */
fun ImageView.setGreyedOut(isGreyedOut: Boolean) {
    // Setting null removes the filter, so turning the grey off restores the image's own colours.
    colorFilter = if (isGreyedOut) ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) }) else null
}
