package app.ui.setup

import app.extensions.trackDebugEvent
import java.util.concurrent.atomic.AtomicBoolean
import logging.LogLevel

/**
 * A function that reports an error, but only the first time it is called
 */
internal class AppSetupErrorReporter(
    private val viewModel: SetupViewModel,
    private val errorReported: AtomicBoolean
) : () -> Unit {
    fun reportError() {
        // compareAndSet lets only the first caller through, even across threads, so repeated
        // failures log one event.
        if (errorReported.compareAndSet(false, true)) {
            viewModel.metrics.analytics.trackDebugEvent(
                LogLevel.ERROR,
                "app_setup_errored",
                "app_setup"
            )
        }
    }

    /**
     * Being a function type lets this object be passed where a () -> Unit error callback is
     * expected.
     */
    override fun invoke() {
        reportError()
    }
}
