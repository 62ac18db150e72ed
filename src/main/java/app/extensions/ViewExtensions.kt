/*
 * Provides view helpers for the soft keyboard, alpha fades and animation cancelling, plus a
 * reflection lookup of a Marker's position among nested classes. Every fade first clears any view
 * Animation and then drives ViewPropertyAnimator toward alpha 0 or 1. The fades also reset its
 * listener to null, so a listener left by an earlier animate() call cannot fire.
 */
package app.extensions

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.dialog.listeners.ActionRunnable
import app.dialog.listeners.AnimateGoneRunnable
import app.util.Marker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A sealed class is looked for among its own member classes. Otherwise the class, or the declaring
 * class of a companion, is looked for among its superclass's member classes. A miss, or a missing
 * superclass, gives -1.
 */
fun Marker.getInnerClassIndex(): Int {
    if (this::class.isSealed) {
        return this::class.java.classes.indexOfFirst {
            it == this::class.java
        }
    }

    // The class whose siblings are looked up depends on how the object is declared
    val clazz: Class<*>? = if (this::class.isCompanion) {
        this::class.java.declaringClass
    } else {
        this::class.java
    }

    val superClass = clazz?.superclass
    val classes = superClass?.classes

    return classes?.indexOfFirst {
        it == clazz
    } ?: -1
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    // The 100 ms delay runs on the main thread before focus is requested. runCatching swallows any
    // failure inside the block.
    GlobalScope.launch(Dispatchers.Main) {
        runCatching {
            delay(100)
            val imm = this@showKeyboard.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            this@showKeyboard.requestFocus()
            imm.showSoftInput(this@showKeyboard, 0)
        }
    }
}

/** The fade duration of [fadeIn] and [fadeOut]; the same as DataStoreUtils.kt's. */
private const val DEFAULT_ANIM_DURATION = 500L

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

fun View.cancelAnimations() {
    // Stops both the legacy Animation and the ViewPropertyAnimator, since the fades use the
    // latter.
    clearAnimation()
    animate().cancel()
}

fun View.fadeInAndRun(
    duration: Long = DEFAULT_ANIM_DURATION,
    action: (() -> Unit)? = null
) {
    clearAnimation()
    // The view is made visible before fading. Alpha starts from its current value, so a view
    // already at 1 shows no fade.
    show()

    animate().alpha(1f)
        .setListener(null)
        .setDuration(duration)
        .withEndAction(ActionRunnable(action))
}

fun View.fadeOutAndRun(
    duration: Long = DEFAULT_ANIM_DURATION,
    action: (() -> Unit)? = null
) {
    clearAnimation()

    animate().alpha(0f)
        .setListener(null)
        .setDuration(duration)
        .withEndAction(AnimateGoneRunnable(this, action))
}
