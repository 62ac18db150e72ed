/*
 * Observes a lifecycle owner through annotated callbacks for its start and destroy events; @Keep
 * holds both methods through code shrinking, since the lifecycle library finds them by their
 * annotations.
 */
package com.dormevan.brimedex.overlay

import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ActivityLifecycleObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Keep
    fun onStart() {
        throw NullPointerException()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Keep
    fun onDestroy() {
        throw NullPointerException()
    }
}
