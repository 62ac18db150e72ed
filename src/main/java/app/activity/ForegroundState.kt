package app.activity

import e0.s.v
import j0.a.o2.e

/**
 * Extends v and exposes foreground and visibility both as flows and as current values.
 */
interface ForegroundState : v {

    fun foregroundFlow(): e<Boolean>

    fun visibilityFlow(): e<Boolean>

    fun isForeground(): Boolean

    fun isVisible(): Boolean

    fun reset()

    companion object {

        const val DEFAULT_STATE: Int = 0
    }

}
