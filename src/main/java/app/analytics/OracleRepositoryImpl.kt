/*
 * Wraps each call to the remote Oracle service in a suspend function that returns an ApiResult
 * instead of throwing. Every method takes the same path: it invokes the service, maps any thrown
 * exception to a failure kind, and then branches on the HTTP status and on whether a body arrived.
 * Methods returning an OracleResponse also copy its raw body, when present, into the shared
 * SetupCache, so whichever of them succeeds last decides what the cache holds. verifyPurchase and
 * getExperiments return their bodies without touching the cache.
 */
package app.analytics

import app.api.ApiResult
import app.json.moshi
import com.dormevan.oracle.api.ErrorResponse
import com.dormevan.oracle.api.OracleService
import com.dormevan.oracle.api.OracleService.OracleResponse
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * Holds no state of its own beyond the three injected service interfaces and the SetupCache it
 * writes to, so overlapping successful calls can each overwrite the cached setup in turn.
 */
class OracleRepositoryImpl(
    private val store: SetupCache,
    private val usersApi: OracleService.Users,
    private val brimeDexApi: OracleService.BrimeDex,
    private val purchasesApi: OracleService.Purchases
) : OracleRepository {
    override suspend fun setup(): ApiResult<OracleResponse, ErrorResponse> {
        // Only the call itself is guarded; an unparseable error body just yields null.
        val response = try {
            // An exception thrown here is caught below, including one raised while decoding a
            // successful body. A non-success status is not thrown; it comes back as a response and
            // is handled by the isSuccessful branch.
            usersApi.setup()
        } catch (throwable: Throwable) {
            // The stack trace is printed before mapping, and the exception itself is dropped. The
            // caller sees only the ApiResult kind and gets no message or cause.
            throwable.printStackTrace()
            // SocketTimeoutException must be tested before IOException because it is a subclass of
            // it. If the two were swapped, a timeout would report noConnection instead of
            // unknownFailure. Since Throwable is caught, a coroutine CancellationException also
            // lands in the else branch as cancelled rather than being rethrown.
            return when (throwable) {
                is SocketTimeoutException -> ApiResult.unknownFailure()
                is IOException -> ApiResult.noConnection()
                is JsonDataException -> ApiResult.parsingFailure()
                else -> ApiResult.cancelled()
            }
        }
        val body = response.body()
        // Success means a 2xx status. For example, a 204 reply carries no body, so body is null
        // and the method returns cancelled, not success.
        if (response.isSuccessful) {
            if (body != null) {
                // rawBody is nullable. When it is null, the cache keeps whatever an earlier call
                // stored, and success is still returned with the parsed body.
                body.rawBody?.let { rawBody ->
                    store.setSetup(rawBody)
                }
                return ApiResult.success(body)
            } else {
                return ApiResult.cancelled()
            }
        } else {
            // The error body's string() can be read only once. The status code comes from the
            // underlying raw response and is passed even when the error object is null. For
            // example, a 500 reply with an HTML page gives failure(null, 500).
            return ApiResult.failure(response.errorBody()?.let {
                runCatching { moshi.adapter(ErrorResponse::class.java).fromJson(it.string()) }.getOrNull()
            }, response.raw().code)
        }
    }

    /**
     * Follows the same flow as setup. Its OracleResponse is also written to the SetupCache, so
     * clearing this history replaces the cached setup as a side effect.
     */
    override suspend fun clearPPHistory(): ApiResult<OracleResponse, ErrorResponse> {
        val response = try {
            usersApi.clearPPHistory()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return when (throwable) {
                is SocketTimeoutException -> ApiResult.unknownFailure()
                is IOException -> ApiResult.noConnection()
                is JsonDataException -> ApiResult.parsingFailure()
                else -> ApiResult.cancelled()
            }
        }
        val body = response.body()
        if (response.isSuccessful) {
            if (body != null) {
                // Same cache write as setup, so a later read of the store sees the state returned
                // after the clear.
                body.rawBody?.let { rawBody ->
                    store.setSetup(rawBody)
                }
                return ApiResult.success(body)
            } else {
                return ApiResult.cancelled()
            }
        } else {
            return ApiResult.failure(response.errorBody()?.let {
                runCatching { moshi.adapter(ErrorResponse::class.java).fromJson(it.string()) }.getOrNull()
            }, response.raw().code)
        }
    }

    /**
     * Identical to clearPPHistory except for the endpoint called. A 204 or other empty success
     * still reports cancelled.
     */
    override suspend fun clearToSHistory(): ApiResult<OracleResponse, ErrorResponse> {
        val response = try {
            usersApi.clearToSHistory()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return when (throwable) {
                is SocketTimeoutException -> ApiResult.unknownFailure()
                is IOException -> ApiResult.noConnection()
                is JsonDataException -> ApiResult.parsingFailure()
                else -> ApiResult.cancelled()
            }
        }
        val body = response.body()
        if (response.isSuccessful) {
            if (body != null) {
                body.rawBody?.let { rawBody ->
                    store.setSetup(rawBody)
                }
                return ApiResult.success(body)
            } else {
                return ApiResult.cancelled()
            }
        } else {
            return ApiResult.failure(response.errorBody()?.let {
                runCatching { moshi.adapter(ErrorResponse::class.java).fromJson(it.string()) }.getOrNull()
            }, response.raw().code)
        }
    }

    /**
     * Sends the flag map unchanged, with no check for an empty map. The response goes through the
     * same cache update as the user endpoints, even though this call uses brimeDexApi.
     */
    override suspend fun forceSegment(featureFlags: Map<String, Int>): ApiResult<OracleResponse, ErrorResponse> {
        val response = try {
            brimeDexApi.forceSegment(featureFlags)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return when (throwable) {
                is SocketTimeoutException -> ApiResult.unknownFailure()
                is IOException -> ApiResult.noConnection()
                is JsonDataException -> ApiResult.parsingFailure()
                else -> ApiResult.cancelled()
            }
        }
        val body = response.body()
        if (response.isSuccessful) {
            if (body != null) {
                // Writing here means a forced segment result replaces the cached setup produced by
                // any earlier call.
                body.rawBody?.let { rawBody ->
                    store.setSetup(rawBody)
                }
                return ApiResult.success(body)
            } else {
                return ApiResult.cancelled()
            }
        } else {
            return ApiResult.failure(response.errorBody()?.let {
                runCatching { moshi.adapter(ErrorResponse::class.java).fromJson(it.string()) }.getOrNull()
            }, response.raw().code)
        }
    }

    /**
     * Passes the redemption request straight through. A rejected code arrives as a non-2xx
     * response, so it reaches the failure branch with its status code, not the exception mapping.
     */
    override suspend fun redeemCorporateProgramCode(request: OracleService.Users.CorporateProgramCodeRedemptionRequest): ApiResult<OracleResponse, ErrorResponse> {
        val response = try {
            usersApi.redeemCorporateProgramCode(request)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return when (throwable) {
                is SocketTimeoutException -> ApiResult.unknownFailure()
                is IOException -> ApiResult.noConnection()
                is JsonDataException -> ApiResult.parsingFailure()
                else -> ApiResult.cancelled()
            }
        }
        val body = response.body()
        if (response.isSuccessful) {
            if (body != null) {
                body.rawBody?.let { rawBody ->
                    store.setSetup(rawBody)
                }
                return ApiResult.success(body)
            } else {
                return ApiResult.cancelled()
            }
        } else {
            return ApiResult.failure(response.errorBody()?.let {
                runCatching { moshi.adapter(ErrorResponse::class.java).fromJson(it.string()) }.getOrNull()
            }, response.raw().code)
        }
    }

    /**
     * Same shape as redeemCorporateProgramCode. A successful redemption's raw body overwrites the
     * cached setup.
     */
    override suspend fun redeemGiftCode(request: OracleService.Users.GiftCodeRedemptionRequest): ApiResult<OracleResponse, ErrorResponse> {
        val response = try {
            usersApi.redeemGiftCode(request)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return when (throwable) {
                is SocketTimeoutException -> ApiResult.unknownFailure()
                is IOException -> ApiResult.noConnection()
                is JsonDataException -> ApiResult.parsingFailure()
                else -> ApiResult.cancelled()
            }
        }
        val body = response.body()
        if (response.isSuccessful) {
            if (body != null) {
                body.rawBody?.let { rawBody ->
                    store.setSetup(rawBody)
                }
                return ApiResult.success(body)
            } else {
                return ApiResult.cancelled()
            }
        } else {
            return ApiResult.failure(response.errorBody()?.let {
                runCatching { moshi.adapter(ErrorResponse::class.java).fromJson(it.string()) }.getOrNull()
            }, response.raw().code)
        }
    }

    /**
     * Combines both legal acknowledgements in one request. On success, the returned body is cached
     * the same way as setup.
     */
    override suspend fun acknowledgePrivacyNoticeAndAcceptToS(request: OracleService.Users.LegalRequest): ApiResult<OracleResponse, ErrorResponse> {
        val response = try {
            usersApi.acknowledgePrivacyNoticeAndAcceptToS(request)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return when (throwable) {
                is SocketTimeoutException -> ApiResult.unknownFailure()
                is IOException -> ApiResult.noConnection()
                is JsonDataException -> ApiResult.parsingFailure()
                else -> ApiResult.cancelled()
            }
        }
        val body = response.body()
        if (response.isSuccessful) {
            if (body != null) {
                body.rawBody?.let { rawBody ->
                    store.setSetup(rawBody)
                }
                return ApiResult.success(body)
            } else {
                return ApiResult.cancelled()
            }
        } else {
            return ApiResult.failure(response.errorBody()?.let {
                runCatching { moshi.adapter(ErrorResponse::class.java).fromJson(it.string()) }.getOrNull()
            }, response.raw().code)
        }
    }

    /**
     * Accepts terms only. A timeout still maps to unknownFailure and a dropped connection to
     * noConnection, and in either case the cache is left as it was.
     */
    override suspend fun acceptTOS(request: OracleService.Users.TermsOfServiceRequest): ApiResult<OracleResponse, ErrorResponse> {
        val response = try {
            usersApi.acceptTOS(request)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return when (throwable) {
                is SocketTimeoutException -> ApiResult.unknownFailure()
                is IOException -> ApiResult.noConnection()
                is JsonDataException -> ApiResult.parsingFailure()
                else -> ApiResult.cancelled()
            }
        }
        val body = response.body()
        if (response.isSuccessful) {
            if (body != null) {
                body.rawBody?.let { rawBody ->
                    store.setSetup(rawBody)
                }
                return ApiResult.success(body)
            } else {
                return ApiResult.cancelled()
            }
        } else {
            return ApiResult.failure(response.errorBody()?.let {
                runCatching { moshi.adapter(ErrorResponse::class.java).fromJson(it.string()) }.getOrNull()
            }, response.raw().code)
        }
    }

    /**
     * Returns a VerifyPurchasesResponse rather than an OracleResponse. It has no rawBody step, so
     * a successful purchase check leaves the SetupCache untouched.
     */
    override suspend fun verifyPurchase(request: OracleService.Purchases.VerifyPurchasesRequest): ApiResult<OracleService.Purchases.VerifyPurchasesResponse, ErrorResponse> {
        val response = try {
            purchasesApi.verifyPurchase(request)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return when (throwable) {
                is SocketTimeoutException -> ApiResult.unknownFailure()
                is IOException -> ApiResult.noConnection()
                is JsonDataException -> ApiResult.parsingFailure()
                else -> ApiResult.cancelled()
            }
        }
        val body = response.body()
        if (response.isSuccessful) {
            if (body != null) {
                // The body is returned as decoded, with no caching or inspection of its contents.
                return ApiResult.success(body)
            } else {
                return ApiResult.cancelled()
            }
        } else {
            return ApiResult.failure(response.errorBody()?.let {
                runCatching { moshi.adapter(ErrorResponse::class.java).fromJson(it.string()) }.getOrNull()
            }, response.raw().code)
        }
    }

    /**
     * Acknowledges the privacy notice alone. Like the other OracleResponse methods, a success with
     * a non-null rawBody replaces the cached setup.
     */
    override suspend fun acknowledgePrivacyNotice(request: OracleService.Users.PrivacyNoticeRequest): ApiResult<OracleResponse, ErrorResponse> {
        val response = try {
            usersApi.acknowledgePrivacyNotice(request)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return when (throwable) {
                is SocketTimeoutException -> ApiResult.unknownFailure()
                is IOException -> ApiResult.noConnection()
                is JsonDataException -> ApiResult.parsingFailure()
                else -> ApiResult.cancelled()
            }
        }
        val body = response.body()
        if (response.isSuccessful) {
            if (body != null) {
                body.rawBody?.let { rawBody ->
                    store.setSetup(rawBody)
                }
                return ApiResult.success(body)
            } else {
                return ApiResult.cancelled()
            }
        } else {
            return ApiResult.failure(response.errorBody()?.let {
                runCatching { moshi.adapter(ErrorResponse::class.java).fromJson(it.string()) }.getOrNull()
            }, response.raw().code)
        }
    }

    /**
     * Returns the experiment list as decoded, and nothing is cached. An empty list still counts as
     * success, while a missing body gives cancelled.
     */
    override suspend fun getExperiments(): ApiResult<List<OracleService.BrimeDex.Experiment>, ErrorResponse> {
        val response = try {
            brimeDexApi.getExperiments()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return when (throwable) {
                is SocketTimeoutException -> ApiResult.unknownFailure()
                is IOException -> ApiResult.noConnection()
                is JsonDataException -> ApiResult.parsingFailure()
                else -> ApiResult.cancelled()
            }
        }
        val body = response.body()
        if (response.isSuccessful) {
            if (body != null) {
                return ApiResult.success(body)
            } else {
                return ApiResult.cancelled()
            }
        } else {
            // The error path is the same as in the other methods. For example, a 401 reply with a
            // valid ErrorResponse JSON body yields failure(parsed, 401).
            return ApiResult.failure(response.errorBody()?.let {
                runCatching { moshi.adapter(ErrorResponse::class.java).fromJson(it.string()) }.getOrNull()
            }, response.raw().code)
        }
    }
}
