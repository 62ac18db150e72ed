/*
 * Per-span styling: optional underline, color and click action, all off by default.
 */
package app.text.spans

internal data class SpannableTransformation(
    val underline: Boolean = false,
    val color: Int? = null,
    val onClick: (() -> Unit)? = null,
)
