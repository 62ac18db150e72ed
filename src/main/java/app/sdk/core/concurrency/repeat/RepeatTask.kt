package app.sdk.core.concurrency.repeat

import app.concurrency.DispatcherProvider
import app.concurrency.Repeater
import app.util.DelayStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs [codeBlock] on the io dispatcher until it answers Done; after each Repeat it waits the delay
 * that [delayProvider] gives for the reported value. start() while a run is going on does nothing,
 * and start() after Done runs the block again from a reset delay.
 */
class RepeatTask<T>(
    private val delayProvider: DelayStrategy<T>,
    dispatcherProvider: DispatcherProvider,
    private val codeBlock: Repeater.Producer<T>,
) : Repeater {
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())
    private var job: Job? = null
    private var startRequested = false

    @Synchronized
    override fun start() {
        // Checked under the same monitor the loop uses, so a start cannot slip in between Done and
        // job = null.
        if (job?.isActive == true) {
            // Seen by the running loop before it ends, so work that came in meanwhile is not missed.
            startRequested = true
            return
        }
        // Reset only when a new run begins, not on a request absorbed by a running one.
        delayProvider.reset()
        job = scope.launch {
            while (true) {
                // Cleared before each produce(), so only a start during this pass forces another.
                synchronized(this@RepeatTask) { startRequested = false }
                when (val outcome = codeBlock.produce()) {
                    is Repeater.Outcome.Done -> synchronized(this@RepeatTask) {
                        // A start arrived during the pass: loop again at once, with no delay.
                        if (!startRequested) {
                            job = null
                            return@launch
                        }
                    }
                    is Repeater.Outcome.Repeat -> delay(delayProvider.getDelay(outcome.delayConditioner))
                }
            }
        }
    }
}
