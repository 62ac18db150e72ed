package app.onboarding

import android.content.Context
import android.content.SharedPreferences
import app.args.DispatcherProvider
import java.time.DayOfWeek
import kotlinx.coroutines.withContext

/**
 * Wrapper around SharedPreferences for onboarding data persistence.
 */
class OnboardingPreferences(
        context: Context,
    val dispatcherProvider: DispatcherProvider,
    ) {

    /**
     * Opened on first access, so building this wrapper never touches disk; the file is private to
     * the app.
     */
    val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("onboarding", Context.MODE_PRIVATE)
    }

    /**
     * Returns the result of commit, so false means the write failed; DayOfWeek names round-trip
     * via valueOf.
     */
    suspend fun storePreferredWorkoutDays(days: Set<DayOfWeek>): Boolean {
        return withContext(dispatcherProvider.dispatcher) {
            preferences.edit().putStringSet("workout_days", days.map { it.name }.toSet()).commit()
        }
    }


}
