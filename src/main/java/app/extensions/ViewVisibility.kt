package app.extensions

import android.view.View
import app.dialog.listeners.ActionRunnable
import app.dialog.listeners.AnimateGoneRunnable

// The view visibility and fade helpers of DataStoreUtils.kt, kept apart from that file so that they build on
// their own.

private const val DEFAULT_ANIM_DURATION = 500L

fun View.fadeOutAndRun(
    duration: Long = DEFAULT_ANIM_DURATION,
    action: (() -> Unit)? = null
) {
    clearAnimation()

    // View.animate() reuses one animator per view, so clearing the listener drops one left by an
    // earlier call; the end action runs only if the animation is not cancelled.
    animate().alpha(0f)
        .setListener(null)
        .setDuration(duration)
        .withEndAction(AnimateGoneRunnable(this, action))
}

fun View.fadeInAndRun(
    duration: Long = DEFAULT_ANIM_DURATION,
    action: (() -> Unit)? = null
) {
    clearAnimation()
    // Made visible first so the fade can be seen; alpha starts from its current value, not 0.
    show()

    animate().alpha(1f)
        .setListener(null)
        .setDuration(duration)
        .withEndAction(ActionRunnable(action))
}

fun View.fadeOut(duration: Long = DEFAULT_ANIM_DURATION) {
    clearAnimation()

    animate().alpha(0f)
        .setListener(null)
        .setDuration(duration)
}

fun View.fadeIn(duration: Long = DEFAULT_ANIM_DURATION) {
    clearAnimation()

    animate().alpha(1f)
        .setListener(null)
        .setDuration(duration)
}

fun View.makeGone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}
