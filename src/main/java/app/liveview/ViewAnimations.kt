/*
 * Top-level wrappers that forward the live view's calls to the View extension functions. They also
 * add translation and scale animations that skip views already at the target, and an accessor over
 * an Event's content.
 */
package app.liveview

import android.view.View
import app.extensions.cancelAnimations
import app.extensions.fadeIn
import app.extensions.fadeOut
import app.extensions.makeGone
import app.extensions.show

// The live view's pages call the view animations with their defaults spelled out: a set bit of `defaults`
// (1 = the first optional argument, 2 = the second) leaves that argument at the animation's own default.

fun fadeIn(view: View, duration: Long, defaults: Int) = if (defaults and 1 != 0) view.fadeIn() else view.fadeIn(duration)

/**
 * Like fadeIn, this reads bit 1: defaults = 1 ignores duration, while defaults = 0 passes it on.
 */
fun fadeOut(view: View, duration: Long, defaults: Int) = if (defaults and 1 != 0) view.fadeOut() else view.fadeOut(duration)

/** Moves [view] to the vertical translation [value], unless it stands there already (500 ms by default). */
internal fun translateYTo(view: View, value: Float, duration: Long, defaults: Int) {
    // The float comparison is exact, so only an identical translation skips the call.
    if (view.translationY == value) return
    view.clearAnimation()
    // setListener(null) drops any listener left by an earlier animate() on this view, whose
    // property animator is reused. Bit 2 picks the duration: defaults = 2 or 3 gives 500 ms, and 0
    // or 1 uses duration.
    view.animate().translationY(value).setListener(null).setDuration(if (defaults and 2 != 0) 500L else duration)
}

/** Scales [view] to [value] on both axes, unless it has that scale already. */
fun scaleTo(view: View, value: Float, duration: Long) {
    // Both axes must already equal value to skip; a view scaled on one axis only is still
    // animated.
    if (view.scaleX == value && view.scaleY == value) return
    view.clearAnimation()
    view.animate().scaleX(value).scaleY(value).setListener(null).setDuration(duration)
}

fun show(view: View) = view.show()

fun makeGone(view: View) = view.makeGone()

fun cancelAnimations(view: View) = view.cancelAnimations()

/** An event's content, once: null when it was handled before. */
val <T> com.dormevan.base.livedata.Event<T>.contentIfNotHandled: T? get() = getContentIfNotHandled()

/** The live workout's callbacks: 0 and 1 set the timer counter, 2 moves to the last page before the end. */
fun CounterStateAction(action: Int, liveViewViewModel: LiveViewViewModel): () -> Unit = {
    unnamed.CounterStateAction(action, liveViewViewModel).invoke()
}
