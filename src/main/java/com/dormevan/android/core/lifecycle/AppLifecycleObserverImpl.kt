/*
 * Tracks lifecycle events in two nullable state flows that hold null until their first event
 * arrives. onStateChanged writes true or false into them as start, resume, pause and stop events
 * come in, and resumedFlow and isResumed both read the flow driven by start and stop. Construction
 * launches a main-dispatcher coroutine that passes this instance to AppLifecycleCollector and
 * calls collect on it.
 */
package com.dormevan.android.core.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import p6.AppLifecycleCollector
import p6.AppLifecycleListener

class AppLifecycleObserverImpl : AppLifecycleListener, LifecycleEventObserver {
    // Follows ON_START / ON_STOP.
    private val mutableResumed = MutableStateFlow<Boolean?>(null)
    override val resumedFlow = mutableResumed.asStateFlow()

    // Follows ON_RESUME / ON_PAUSE.
    private val mutableStarted = MutableStateFlow<Boolean?>(null)
    /**
     * Read once during construction, while mutableStarted still holds null, so this is true; later
     * resume and pause events never change it.
     */
    override val startedAtLaunch: Boolean = mutableStarted.value ?: true

    init {
        CoroutineScope(Dispatchers.Main).launch {
            AppLifecycleCollector(this@AppLifecycleObserverImpl).collect()
        }
    }

    override fun isResumed(): Boolean {
        // Before the first start event the flow holds null, which reports as false.
        return mutableResumed.value ?: false
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> mutableResumed.value = true
            Lifecycle.Event.ON_RESUME -> mutableStarted.value = true
            Lifecycle.Event.ON_PAUSE -> mutableStarted.value = false
            Lifecycle.Event.ON_STOP -> mutableResumed.value = false
            else -> Unit
        }
    }
}
