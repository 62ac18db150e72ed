package app.args

import timber.log.Timber

/**
 * A logging tree that discards every message.
 */
class SilentLogTree : Timber.Tree() {
    /**
     * Every log call is dropped, whatever its priority.
     */
    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {

    }
}
