package logic.paywall

import app.args.DefaultDispatcherProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The soft paywall is shown once: the opened flag is stored and read back by a later use case. */
@RunWith(RobolectricTestRunner::class)
class PaywallUseCaseTest {

    /**
     * Each call builds a new use case and repository, so the last check reads the stored flag, not
     * one held in memory.
     */
    private fun useCase() =
        PaywallUseCase(PaywallRepository(RuntimeEnvironment.getApplication(), DefaultDispatcherProvider))

    @Test
    fun standardPaywallCountsAsShownOnceOpened() = runBlocking {
        assertFalse(useCase().isStandardPaywallShown())
        useCase().logStandardPaywallOpened()
        assertTrue(useCase().isStandardPaywallShown())
    }
}
