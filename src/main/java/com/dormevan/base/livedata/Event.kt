package com.dormevan.base.livedata

import androidx.annotation.Keep

@Suppress("unused")
@Keep
open class Event<out T>(private val content: T) {

    /**
     * The flag never resets, so every call after the first gets null from getContentIfNotHandled.
     */
    var hasBeenHandled = false
        private set

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null
        else content.also { hasBeenHandled = true }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}

/** [Event.getContentIfNotHandled] in property form, as the observers read it. */
val <T> Event<T>.contentIfNotHandled: T? get() = getContentIfNotHandled()
