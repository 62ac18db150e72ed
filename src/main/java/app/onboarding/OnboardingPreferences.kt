/*
 * Keeps onboarding answers in a private SharedPreferences file named "onboarding". Reads go
 * through per-field loader objects, each built with this instance. Writes go through job classes
 * that edit `preferences` and call commit().
 */
package app.onboarding

import android.content.Context
import android.content.SharedPreferences
import app.args.DispatcherProvider
import app.workout.entity.Gender
import java.time.DayOfWeek
import java.util.Date
import kotlinx.coroutines.withContext

/**
 * Wrapper around SharedPreferences for onboarding data persistence.
 */
class OnboardingPreferences(
        context: Context,
    val dispatcherProvider: DispatcherProvider,
    ) {

    /**
     * Lazy, so the file is opened on first access rather than when the object is constructed.
     */
    val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("onboarding", Context.MODE_PRIVATE)
    }

    suspend fun storePreferredWorkoutDays(days: Set<DayOfWeek>): Boolean {
        return withContext(dispatcherProvider.dispatcher()) {
            // Stores day names such as "MONDAY" as a string set. commit() reports whether the
            // write succeeded, and this runs on the provider's dispatcher.
            preferences.edit().putStringSet("workout_days", days.map { it.name }.toSet()).commit()
        }
    }



    /**
     * Each load builds a fresh reader object around this instance. The parsing logic lives in
     * those classes.
     */
    suspend fun loadName(): String = LoadNameUseCaseCoroutine(this).invoke()

    suspend fun loadGender(): Gender = LoadGenderUseCaseCoroutine(this).invoke()

    suspend fun loadHeight(): Double = LoadHeightUseCaseCoroutine(this).invoke()

    suspend fun loadTargetWeight(): Double = LoadTargetWeightUseCaseCoroutine(this).invoke()

    suspend fun loadMotivation(): Motivation? = LoadMotivationUseCaseCoroutine(this).invoke()

    suspend fun loadPreferredWorkoutDays(): Set<DayOfWeek> = LoadPreferredWorkoutDaysUseCaseCoroutine(this).invoke()

    suspend fun loadActivityLevel(): ActivityLevel = ActivityLevelLoader(this).load()

    suspend fun loadAreas(): Set<BodyArea> = AreasLoader(this).load()

    suspend fun loadBirthdate(): Date = BirthdateLoader(this).load()

    suspend fun loadCurrentWeight(): Double = CurrentWeightLoader(this).load()

    /**
     * Not suspending, so commit() blocks the calling thread until the write finishes.
     */
    fun storeActivityLevel(level: ActivityLevel): Boolean = StoreActivityLevelJob2(this, level).execute()
}
