/*
 * A frame layout that sees each touch first. It reports the event to an optional listener, then
 * replays it to the other children of its parent and claims it itself, so views beneath it still
 * receive the touch.
 */
package com.dormevan.brimedex.overlay

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

class InvisibleOverlayView(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(
    context,
    attributeSet,
    0
) {

    /**
     * Null until setTouchListener is called; touches are still forwarded to siblings without it.
     */
    private var touchListener: TouchListener? = null
    var activity: Activity? = null

    fun setTouchListener(listener: TouchListener) {
        touchListener = listener
    }

    // Hands the event to the listener and to every sibling view; the event is always consumed.
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The listener's return value is ignored, so it cannot stop the forwarding below.
        touchListener?.onTouch(event)
        val view = parent as? ViewGroup
        view?.let {
            val viewCount = it.childCount
            (0..viewCount).forEach {
                val child = view.getChildAt(it)
                child?.let {
                    // Skipping itself keeps the event from re-entering this method without end.
                    if (it != this) it.dispatchTouchEvent(event)
                }
            }
        }
        return true
    }

    fun interface TouchListener {
        fun onTouch(event: MotionEvent): Boolean
    }
}
