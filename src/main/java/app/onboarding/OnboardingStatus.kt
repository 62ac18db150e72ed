package app.onboarding

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The [OnboardingStatus] enum holds the possible statuses associated with the user
 * on-boarding.
 * The following states are possible:
 *      - [NOT_STARTED] : onboarding not started.
 *      - [ONGOING] : onboarding ongoing.
 *      - [COMPLETED] : onboarding completed.
 *
 * @param[id] the string id associated with the status.
 */
@JsonClass(generateAdapter = false)
enum class OnboardingStatus(val id: String) {
    @Json(name = "not_started")
    NOT_STARTED("not_started"),
    @Json(name = "ongoing")
    ONGOING("ongoing"),
    @Json(name = "completed")
    COMPLETED("completed")
}
