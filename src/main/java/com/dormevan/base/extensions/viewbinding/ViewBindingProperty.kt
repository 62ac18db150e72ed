/*
 * Abstract base for read-only property delegates that give a ScreenBinding for a receiver of type
 * R; it keeps one main-looper Handler shared across all instances and declares an inner lifecycle
 * observer type.
 */
package com.dormevan.base.extensions.viewbinding

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.databinding.ScreenBinding
import kotlin.properties.ReadOnlyProperty

@Suppress("unused")
abstract class ViewBindingProperty<in R, T : ScreenBinding> : ReadOnlyProperty<R, T> {
    private companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    inner class ClearOnDestroyLifecycleObserver : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            throw NullPointerException()
        }
    }
}
