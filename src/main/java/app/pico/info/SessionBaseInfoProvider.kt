package app.pico.info

import com.app.common.result.Outcome
import com.app.pico.domain.error.SessionError
import com.app.pico.domain.session.SessionManager
import com.dormevan.pico.domain.internal.PicoBaseInfo
import app.extensions.DataStoreUtils
import java.util.Date

/**
 * A [PicoBaseInfoProvider] that builds the base info from the session manager's session
 * @property sessionManager The session manager
 * @property currentDateProvider The current date provider
 */
class SessionBaseInfoProvider(
    private val sessionManager: SessionManager,
    private val currentDateProvider: () -> Date,
) : PicoBaseInfoProvider {

    /**
     * A failed session lookup is returned as is, and no base info is built.
     */
    override suspend fun getBaseInfo(): Outcome<SessionError, PicoBaseInfo> =
        sessionManager
            .getSession()
            .flatMap {
                // Anything thrown while building the info becomes a CRITICAL internal-computation
                // error. The millisecond clock is divided by 1000 and keeps its fraction, so 1_500
                // ms gives 1.5.
                DataStoreUtils.runCatching {
                    // Timestamp is second based (double)
                    PicoBaseInfo(
                        currentDateProvider().time.toDouble() / 1_000.0,
                        it
                    )
                }.mapError { throwable ->
                    SessionError(
                        SessionError.Severity.CRITICAL,
                        SessionError.Category.BASE_INFO_PROVIDER,
                        SessionError.Type.INTERNAL_COMPUTATION,
                        throwable.message,
                        throwable
                    )
                }
            }
}
