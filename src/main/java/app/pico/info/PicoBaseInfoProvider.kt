/*
 * Contract for suspending retrieval of base info that yields either a SessionError or a
 * PicoBaseInfo.
 */
package app.pico.info

import com.app.common.result.Outcome
import com.app.pico.domain.error.SessionError
import com.dormevan.pico.domain.internal.PicoBaseInfo

interface PicoBaseInfoProvider {

    suspend fun getBaseInfo(): Outcome<SessionError, PicoBaseInfo>
}
