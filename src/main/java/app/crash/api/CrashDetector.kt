package app.crash.api

import app.result.Outcome
import com.app.pico.domain.error.SessionError

interface CrashDetector {
    companion object {
        /**
         * Constant in the companion object, reachable as CrashDetector.initialState.
         */
        const val initialState = 0
    }

    /**
     * Returns true if the last execution of the app crashed.
     */
    suspend fun didLastExecutionCrash(): Outcome<SessionError, Boolean>
}
