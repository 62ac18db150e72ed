/*
 * Saves the edited profile through the user use case, then posts a one-off save event. The event
 * is set only after updateUserInfo returns without throwing, so a failed save never signals
 * success.
 */
package app.profile.edit

import app.onboarding.Motivation
import app.workout.entity.Gender
import com.dormevan.base.livedata.Event
import java.util.Date

internal class SaveProfileCoroutine(
        private val viewModel: UserEditProfileViewModel,
        private val gender: Gender,
        private val name: String,
        private val birthDate: Date,
        private val height: Double,
        private val weight: Double,
        private val goal: Motivation?
) {
    suspend operator fun invoke() {
        viewModel.userUseCase.updateUserInfo(
                gender, name, birthDate, weight = weight, height = height, goal = goal
        )
        viewModel.saveEvent.value = Event(true)
    }
}
