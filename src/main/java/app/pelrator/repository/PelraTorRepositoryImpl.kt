/*
 * Redeems a web subscription and stores onboarding state. redeem posts the subscription id and
 * checksum through StripeService, folds thrown exceptions and HTTP responses into an ApiResult,
 * then parses the onboarding_information object in the raw response body into PelraTorUserInfo.
 * insertUserInfo saves that info as a UserInfoEntity. A Boolean KVStorage key records completion
 * and is read and written while holding a lock on the storage object.
 */
package app.pelrator.repository

import app.api.HttpOutcome
import app.api.ApiResult
import app.args.localeProvider
import app.json.moshi as defaultMoshi
import app.json.fromJson
import app.onboarding2.OnboardingData
import app.onboarding2.OnboardingError
import app.onboarding2.RedemptionResult
import app.result.Outcome
import app.storage.KVStorage
import app.user.repository.UserInfoRepository
import app.workout.entity.UserInfoEntity
import com.dormevan.oracle.api.ErrorResponse
import com.dormevan.oracle.api.OracleService
import com.dormevan.thirtydayfitness.logic.pelrator.data.VerifyStripePurchaseRequest
import com.dormevan.thirtydayfitness.logic.pelrator.data.PelraTorUserInfo
import com.dormevan.thirtydayfitness.logic.pelrator.data.WorkoutDay
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Calendar
import org.json.JSONObject

/**
 * The injected moshi is used only to parse onboarding info; error bodies are parsed with
 * defaultMoshi.
 */
class PelraTorRepositoryImpl(
  private val service: StripeService,
  private val userInfoRepository: UserInfoRepository,
  private val storage: KVStorage,
  private val moshi: Moshi = defaultMoshi,
) : PelraTorRepository {
  override suspend fun insertUserInfo(
    userInfo: PelraTorUserInfo,
  ): Outcome<OnboardingError, Boolean> {
    // Only an age is known, so the birth date is January 1 of the current year minus age, keeping
    // the current time of day: age 30 in year Y gives January 1 of Y minus 30.
    val birthdayDate =
      run {
        Calendar.getInstance(localeProvider()).apply {
          set(Calendar.DAY_OF_YEAR, 1)
          set(Calendar.MONTH, Calendar.JANUARY)
          set(Calendar.DAY_OF_MONTH, 1)
          set(Calendar.YEAR,
            Calendar.getInstance(localeProvider()).get(Calendar.YEAR) - userInfo.age)
        }
      }.time

    // Enum values go through the toEntity extensions, and toSet drops repeated workout days.
    userInfoRepository.saveUserInfoEntity(
      UserInfoEntity(
        name = userInfo.name,
        birthDate = birthdayDate,
        height = userInfo.heightInCm,
        weight = userInfo.weightInKg,
        targetWeight = userInfo.goalWeightInKg,
        gender = userInfo.gender.toEntityGender(),
        preferredWorkoutDaysOfWeek = userInfo.workoutDays.map(WorkoutDay::toEntityWorkoutDay).toSet(),
        motivation = userInfo.motivation.toEntityPrimaryMotivation(),
      )
    )
    // The result is always Success(true) once the save returns; an exception from
    // saveUserInfoEntity propagates to the caller.
    return Outcome.Success(true)
  }

  override suspend fun redeem(
    subscriptionId: String,
    checksum: String,
  ): Outcome<RedemptionResult, OnboardingData> {
    // Exceptions thrown by the call are captured here and mapped to HttpOutcome values below.
    val callResult = runCatching {
      service.verifyPurchase(
        VerifyStripePurchaseRequest(
          subscriptionId = subscriptionId,
          checksum = checksum,
        ))
    }
    val apiResult: ApiResult<OracleService.OracleResponse, ErrorResponse> =
      if (callResult.isSuccess) {
        val httpResponse = callResult.getOrNull()
        val body = httpResponse?.body()
        when {
          httpResponse == null -> ApiResult.Failure(HttpOutcome.UnknownFailure())
          // A 2xx response with no body cannot be parsed, so it counts as an unknown failure
          // rather than success.
          httpResponse.isSuccessful && body == null -> ApiResult.Failure(HttpOutcome.UnknownFailure())
          httpResponse.isSuccessful && body != null -> ApiResult.Success(body)
          else -> {
            // Non-2xx responses keep their status code, with the error body parsed when present.
            val errorBody = httpResponse.errorBody()
            if (errorBody != null) {
              // A malformed error body is treated as a missing one.
              val errorResponse =
                runCatching {
                  defaultMoshi.adapter(ErrorResponse::class.java).fromJson(errorBody.string())
                }.getOrNull()
              ApiResult.Failure(HttpOutcome.HttpError(httpResponse.code(), errorResponse))
            } else {
              ApiResult.Failure(HttpOutcome.HttpError(httpResponse.code(), null))
            }
          }
        }
      } else {
        val callError = callResult.exceptionOrNull()
        callError?.printStackTrace()
        // SocketTimeoutException is a subclass of IOException, so it must be matched first or
        // timeouts would be reported as NoConnection.
        when (callError) {
          is SocketTimeoutException -> ApiResult.Failure(HttpOutcome.UnknownFailure())
          is IOException -> ApiResult.Failure(HttpOutcome.NoConnection())
          is JsonDataException -> ApiResult.Failure(HttpOutcome.ServerFailure())
          else -> ApiResult.Failure(HttpOutcome.UnknownFailure())
        }
      }

    return when (apiResult) {
      is ApiResult.Success -> {
        val response = apiResult.data!!
        var userInfoError: Throwable? = null
        // Parse failures still return Success: userInfo stays null and the exception message
        // becomes the label, which OnboardingState reports as MissingOrMalformedOnboardingInfo.
        val userInfo =
          try {
            // opt returns null when the key is absent, and the as? cast also gives null for a
            // non-object value.
            val stripeOutcome = JSONObject(response.rawBody).opt("onboarding_information")
            (moshi.fromJson(PelraTorUserInfo::class, (stripeOutcome as? JSONObject)?.toString().orEmpty()) as PelraTorUserInfo?)
              .also { userInfoError = null }
          } catch (error: Throwable) {
            error.printStackTrace()
            userInfoError = error
            null
          }
        Outcome.Success(
          OnboardingData(
            userInfo = userInfo,
            label = userInfoError?.message,
          ))
      }
      is ApiResult.Failure -> Outcome.Error(apiResult.error.toRedemptionResult())
    }
  }

  override suspend fun isRedeemedAndOnboarded(): Boolean {
    val value = synchronized(storage) { storage.getValue(onboardingKey) }
    // Comparing with true makes an unset key read as false.
    return value == true
  }

  override suspend fun markRedeemedAndOnboarded() {
    synchronized(storage) {
      storage.putValue(onboardingKey, true)
    }
  }

  /**
   * Only an HttpError carries a server error code; for example, a parsed errorCode of 17 gives
   * RedemptionFailed(17), while timeouts and missing or unparsable error bodies give
   * RedemptionFailed(0).
   */
  private fun HttpOutcome<ErrorResponse>.toRedemptionResult(): RedemptionResult =
    if (this is HttpOutcome.HttpError) {
      RedemptionResult.RedemptionFailed(data?.errorCode ?: 0)
    } else {
      RedemptionResult.RedemptionFailed(0)
    }

  private val onboardingKey = KVStorage.Key<Boolean>("redeemedAndOnboarded")
}
