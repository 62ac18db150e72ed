/*
 * Feeds ProcessLifecycleOwner events into two nullable state flows for ForegroundState: start and
 * stop set the visibility value, and resume and pause set the foreground value. Nothing is
 * recorded until reset registers the instance, which it does only once, on the main-immediate
 * dispatcher. While a value is still null the getters fall back to a default, and the Flow
 * accessors skip the null.
 */
package com.dormevan.base.lifecycle

import app.activity.ForegroundState
import app.concurrency.DefaultDispatchers
import app.concurrency.DispatcherProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class AppLifecycleObserverImpl(
    dispatcherProvider: DispatcherProvider = DefaultDispatchers
) : ForegroundState {
    /**
     * Null until the process lifecycle delivers its first start or stop; the flows skip the null,
     * so collectors see no value while the state is unknown rather than a background.
     */
    private val isInForegroundFlow = MutableStateFlow<Boolean?>(null)
    private val isInForeground = isInForegroundFlow.asStateFlow()

    private val isActiveFlow = MutableStateFlow<Boolean?>(null)
    private val isActive = isActiveFlow.asStateFlow()
    /**
     * This is read during construction, while the flow still holds null, so it is true, and
     * isForeground reports true until the first resume or pause arrives.
     */
    private val initiallyActive = isActiveFlow.value ?: true

    private var observing = false
    private val scope = CoroutineScope(dispatcherProvider.getMainImmediate())

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onBackground() {
        isInForegroundFlow.value = false
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onForeground() {
        isInForegroundFlow.value = true
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        isActiveFlow.value = false
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        isActiveFlow.value = true
    }

    override fun isForeground() = isActiveFlow.value ?: initiallyActive

    override fun isVisible() = isInForegroundFlow.value ?: false

    override fun foregroundFlow(): Flow<Boolean> = isActive.filterNotNull()

    override fun reset() {
        if (observing) {
            return
        }
        observing = true
        @Suppress("DEPRECATION")
        scope.launch {
            // The lifecycle registry expects observers to be added on the main thread. It then
            // replays events up to the current state, so the flows fill in right away.
            ProcessLifecycleOwner.get().lifecycle.addObserver(this@AppLifecycleObserverImpl)
        }
    }

    override fun visibilityFlow(): Flow<Boolean> = isInForeground.filterNotNull()
}
