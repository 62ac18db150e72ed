/*
 * A singleton () -> Unit callback whose invocation does nothing, for places that require a
 * callback.
 */
package app.activity.callback

object NoOpCallback : () -> Unit {

    override fun invoke() {
        // do nothing
    }
}
