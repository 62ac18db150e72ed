/*
 * Assembles a Legal instance backed by a local preferences store and by the oracle's setup state
 * and network repository. The provider lambdas read oracle.setup.value each time they are called,
 * so LegalImpl sees the setup current at that moment rather than when this factory ran. The five
 * handler lambdas call oracle.repository endpoints and turn each ApiResult into an Outcome,
 * mapping every HttpOutcome failure kind to a ServiceError. The effective date goes through
 * parseEffectiveDate, which never throws on a bad date string but returns the current UTC
 * wall-clock time instead.
 */
package app.legal2

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore
import app.analytics.Oracle
import app.api.ApiResult
import app.api.HttpOutcome
import app.legal.ServiceError
import app.legal.repository.Legal
import app.legal.repository.LegalImpl
import app.legal.repository.LegalRepositoryImpl
import app.result.Outcome
import com.dormevan.oracle.api.OracleService.Users
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * Takes the context only to reach the file-level dataStore, so every Legal built here shares the
 * same "legal" preferences store.
 */
internal fun createRamenLegal(context: Context, oracle: Oracle): Legal {
    // A null last accepted or acknowledged version becomes an empty string, so LegalImpl always
    // receives a non-null version. The five handlers repeat the same failure mapping: an HTTP
    // error keeps its status code, and its errorCode and message are null when the error carries
    // no body. Any change to the mapping has to be made in all five. Success always carries Unit,
    // so no response body reaches LegalImpl.
    return LegalImpl(
        repository = LegalRepositoryImpl(context.dataStore),
        tosUrlProvider = { oracle.setup.value.settings.tosUrl },
        tosVersionProvider = { oracle.setup.value.settings.tosVersion },
        tosEffectiveDateProvider = { parseEffectiveDate(oracle.setup.value.settings.effectiveDate) },
        lastAcknowledgedPnVersionProvider = { oracle.setup.value.me.pnAcceptance.lastAcknowledgedVersion ?: "" },
        shouldNotifyPrivacyPolicyProvider = { oracle.setup.value.legalNotifications.toNotifyPrivacyPolicy },
        pnUrlProvider = { oracle.setup.value.settings.pnUrl },
        pnVersionProvider = { oracle.setup.value.settings.pnVersion },
        lastAcceptedTosVersionProvider = { oracle.setup.value.me.tosAcceptance.lastAcceptedVersion ?: "" },
        shouldNotifyTermsOfServiceProvider = { oracle.setup.value.legalNotifications.toNotifyTermsOfService },
        handleTosAccepted = { termsVersion ->
            when (val response = oracle.repository.acceptTOS(
                request = Users.TermsOfServiceRequest(termsVersion)
            )) {
                is ApiResult.Success -> Outcome.Success(value = Unit)
                is ApiResult.Failure -> when (val error = response.error) {
                    is HttpOutcome.HttpError -> Outcome.Error(
                        ServiceError.Server(
                            httpCode = error.httpCode,
                            errorCode = error.data?.errorCode,
                            errorMessage = error.data?.message
                        )
                    )

                    is HttpOutcome.NoConnection -> Outcome.Error(ServiceError.Offline)
                    is HttpOutcome.ServerFailure -> Outcome.Error(ServiceError.Timeout)
                    is HttpOutcome.UnknownFailure -> Outcome.Error(ServiceError.Offline)
                    is HttpOutcome.Cancelled -> Outcome.Error(ServiceError.Unknown)
                }
            }
        },
        handlePrivacyNoticeAccepted = { privacyNoticeVersion ->
            when (val response = oracle.repository.acknowledgePrivacyNotice(
                request = Users.PrivacyNoticeRequest(privacyNoticeVersion)
            )) {
                is ApiResult.Success -> Outcome.Success(value = Unit)
                is ApiResult.Failure -> when (val error = response.error) {
                    is HttpOutcome.HttpError -> Outcome.Error(
                        ServiceError.Server(
                            httpCode = error.httpCode,
                            errorCode = error.data?.errorCode,
                            errorMessage = error.data?.message
                        )
                    )

                    is HttpOutcome.NoConnection -> Outcome.Error(ServiceError.Offline)
                    is HttpOutcome.ServerFailure -> Outcome.Error(ServiceError.Timeout)
                    is HttpOutcome.UnknownFailure -> Outcome.Error(ServiceError.Offline)
                    is HttpOutcome.Cancelled -> Outcome.Error(ServiceError.Unknown)
                }
            }
        },
        handleAcknowledgePrivacyNoticeAndAcceptToS = { tosVersion, pnVersion ->
            when (val response = oracle.repository.acknowledgePrivacyNoticeAndAcceptToS(
                request = Users.LegalRequest(
                    privacyPolicy = Users.LegalRequest.PrivacyPolicy(pnVersion),
                    termsOfService = Users.LegalRequest.TermsOfService(tosVersion)
                )
            )) {
                is ApiResult.Success -> Outcome.Success(value = Unit)
                is ApiResult.Failure -> when (val error = response.error) {
                    is HttpOutcome.HttpError -> Outcome.Error(
                        ServiceError.Server(
                            httpCode = error.httpCode,
                            errorCode = error.data?.errorCode,
                            errorMessage = error.data?.message
                        )
                    )

                    is HttpOutcome.NoConnection -> Outcome.Error(ServiceError.Offline)
                    is HttpOutcome.ServerFailure -> Outcome.Error(ServiceError.Timeout)
                    is HttpOutcome.UnknownFailure -> Outcome.Error(ServiceError.Offline)
                    is HttpOutcome.Cancelled -> Outcome.Error(ServiceError.Unknown)
                }
            }
        },
        handleClearToSHistory = {
            when (val response = oracle.repository.clearToSHistory()) {
                is ApiResult.Success -> Outcome.Success(value = Unit)
                is ApiResult.Failure -> when (val error = response.error) {
                    is HttpOutcome.HttpError -> Outcome.Error(
                        ServiceError.Server(
                            httpCode = error.httpCode,
                            errorCode = error.data?.errorCode,
                            errorMessage = error.data?.message
                        )
                    )

                    is HttpOutcome.NoConnection -> Outcome.Error(ServiceError.Offline)
                    is HttpOutcome.ServerFailure -> Outcome.Error(ServiceError.Timeout)
                    is HttpOutcome.UnknownFailure -> Outcome.Error(ServiceError.Offline)
                    is HttpOutcome.Cancelled -> Outcome.Error(ServiceError.Unknown)
                }
            }
        },
        handleClearPPHistory = {
            when (val response = oracle.repository.clearPPHistory()) {
                is ApiResult.Success -> Outcome.Success(value = Unit)
                is ApiResult.Failure -> when (val error = response.error) {
                    is HttpOutcome.HttpError -> Outcome.Error(
                        ServiceError.Server(
                            httpCode = error.httpCode,
                            errorCode = error.data?.errorCode,
                            errorMessage = error.data?.message
                        )
                    )

                    is HttpOutcome.NoConnection -> Outcome.Error(ServiceError.Offline)
                    is HttpOutcome.ServerFailure -> Outcome.Error(ServiceError.Timeout)
                    is HttpOutcome.UnknownFailure -> Outcome.Error(ServiceError.Offline)
                    is HttpOutcome.Cancelled -> Outcome.Error(ServiceError.Unknown)
                }
            }
        }
    )
}

// Falls back to the current time, converted to UTC, when the date can't be parsed.
private fun parseEffectiveDate(effectiveDate: String): LocalDateTime = try {
    // The pattern needs an offset such as "+02:00" or "Z" after the seconds, or parsing fails and
    // the fallback runs. LocalDateTime keeps only the wall-clock fields and drops the parsed
    // offset. A value ending "T10:00:00+02:00" therefore yields 10:00, not 08:00. Only
    // DateTimeParseException is caught, so an empty or malformed string also ends in the fallback.
    LocalDateTime.parse(effectiveDate, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"))
} catch (e: DateTimeParseException) {
    // now() reads the system default zone, and toUTC shifts the result to UTC wall time. On a
    // device at UTC+2 at 12:00, this returns 10:00.
    LocalDateTime.now().toUTC(ZoneId.systemDefault())
}

/**
 * Gives a UTC result by passing ZoneOffset.UTC as the target of convert.
 */
private fun LocalDateTime.toUTC(fromZone: ZoneId): LocalDateTime =
    convert(fromZone, ZoneOffset.UTC)

/**
 * Shifts a wall-clock time from one zone to another while keeping the same instant.
 */
private fun LocalDateTime.convert(fromZone: ZoneId, toZone: ZoneId): LocalDateTime {
    // atZone picks the offset fromZone has at this wall time. In a DST gap, java.time moves the
    // time later by the gap's length, and in an overlap it takes the earlier offset.
    val zonedTime = this.atZone(fromZone)
    // Keeps the instant fixed and rewrites the wall-clock fields for toZone.
    val converted = zonedTime.withZoneSameInstant(toZone)
    return converted.toLocalDateTime()
}

/**
 * The delegate creates one DataStore per process for the name "legal". Creating a second DataStore
 * on the same file in the same process makes DataStore throw, so this property stays the single
 * point of access.
 */
private val Context.dataStore by preferencesDataStore(name = "legal")
