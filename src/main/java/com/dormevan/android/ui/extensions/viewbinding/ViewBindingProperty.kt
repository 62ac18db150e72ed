/*
 * Abstract property delegate base with an inner lifecycle observer whose onDestroy throws
 * NullPointerException, and a companion whose initializer creates a main-looper Handler without
 * keeping it.
 */
package com.dormevan.android.ui.extensions.viewbinding

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import yo.PropertyDelegate

abstract class ViewBindingProperty<in R, T : Any> : PropertyDelegate<R, T> {
    inner class ClearOnDestroyLifecycleObserver : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            throw NullPointerException()
        }
    }

    companion object {
        const val ZERO = 0

        init {
            Handler(Looper.getMainLooper())
        }
    }
}
