/*
 * Finishes onboarding by loading each saved answer on the dispatcher from dispatcherProvider, one
 * withContext block after another. It builds a UserInfoEntity from them, inserts it through the
 * database's user-info DAO and marks onboarding completed. It then waits two seconds and fires
 * either restartEvent or navigateNextEvent, depending on whether email collection should be shown.
 */
package app.onboarding

import app.workout.entity.UserInfoEntity
import com.dormevan.base.livedata.Event
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class OnboardingCompleteJob(private val viewModel: OnboardingViewModel) {
    suspend fun execute() {
        val useCase = viewModel.useCase
        val ioDispatcher = useCase.dispatcherProvider.dispatcher()

        val activityLevel =
            withContext(ioDispatcher) {
                ActivityLevelLoader(useCase).load()
            }
        val name =
            withContext(ioDispatcher) {
                useCase.loadName()
            }
        val birthdate =
            withContext(ioDispatcher) {
                BirthdateLoader(useCase).load()
            }
        val height =
            withContext(ioDispatcher) {
                useCase.loadHeight()
            }
        val currentWeight =
            withContext(ioDispatcher) {
                CurrentWeightLoader(useCase).load()
            }
        val targetWeight =
            withContext(ioDispatcher) {
                useCase.loadTargetWeight()
            }
        val gender =
            withContext(ioDispatcher) {
                useCase.loadGender()
            }
        val days =
            withContext(ioDispatcher) {
                useCase.loadPreferredWorkoutDays()
            }
        // Daily workout minutes come from the loaded activity level's recommendation rather than a
        // stored answer, so activityLevel must be loaded first.
        val minutes = activityLevel.recommendedMinutes
        val workoutStyles =
            withContext(ioDispatcher) {
                useCase.loadMotivation()
            }
        val userInfo =
            UserInfoEntity(
                name = name,
                birthDate = birthdate,
                height = height,
                weight = currentWeight,
                targetWeight = targetWeight,
                gender = gender,
                preferredWorkoutDaysOfWeek = days,
                dailyWorkoutTimeMinutes = minutes,
                motivation = workoutStyles,
            )

        viewModel.database.userInfoDao().insert(userInfo)
        // Completion is marked only after the insert returns, so if the insert throws, onboarding
        // stays unmarked.
        viewModel.onboardingStatusStore.markCompleted()
        delay(2000)

        // Choose the next screen once the onboarding data has been saved
        if (viewModel.emailCollectionUseCase.shouldShowEmailCollection()) {
            viewModel.restartEvent.value = Event(true)
        } else {
            viewModel.navigateNextEvent.value = Event(true)
        }
    }
}
