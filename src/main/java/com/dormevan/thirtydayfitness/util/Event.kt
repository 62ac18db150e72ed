package com.dormevan.thirtydayfitness.util

import androidx.annotation.Keep

/**
 * One time event wrapper.
 * Use this to wrap your content and handle the
 * content only if it hasn't been handled already.
 */
@Keep
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set // Allow external read but not write

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        // After the first call this returns null, so later readers must use peekContent.
        return if (hasBeenHandled) {
            null
        } else {
            // The flag is set before the content is returned, so one caller at most receives it.
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}
