/*
 * ForegroundState implementation whose getters return the public isActive and isInForeground vars
 * and whose startObserving runs the replaceable startObservingFun. Its flows are separate private
 * state flows that start at true, and nothing here changes them.
 */
package com.dormevan.base.lifecycle.testing

import app.activity.ForegroundState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class FakeAppLifecycleObserver : ForegroundState {

    private var isInForegroundFlow = MutableStateFlow(true)
    private var isActiveFlow = MutableStateFlow(true)

    var isInForeground: Boolean = true
    var isActive: Boolean = true


    var startObservingFun: () -> Unit = {}

    override fun isForeground(): Boolean = isActive

    override fun isVisible(): Boolean = isInForeground

    override fun foregroundFlow(): Flow<Boolean?> = isActiveFlow

    override fun startObserving() {
        startObservingFun()
    }

    override fun visibilityFlow(): Flow<Boolean?> = isInForegroundFlow
}
