/*
 * Style settings for one text segment; a null color or click adds nothing.
 */
package app.dialog.listeners

import androidx.annotation.ColorInt

data class SpannableTransformation(
    val underline: Boolean = false,
    val bold: Boolean = false,
    val italic: Boolean = false,
    @ColorInt val color: Int? = null,
    val onClick: (() -> Unit)? = null,
)
