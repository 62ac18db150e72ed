/*
 * A menu action that, on a GlobalScope coroutine, saves a fixed UserInfoEntity and marks
 * onboarding complete. It then moves to the main thread, clears the task and opens SetupActivity.
 * The repository and status store are resolved lazily from Koin inside the coroutine, so both must
 * be registered before execute runs.
 */
package app.brimedex.items

import android.content.Context
import android.content.Intent
import app.args.DateUtils
import app.user.repository.UserInfoRepository
import app.onboarding.Motivation
import app.onboarding.OnboardingStatusStore
import app.evsatia.MenuItem2
import app.workout.entity.UserInfoEntity
import com.dormevan.thirtydayfitness.ui.setup.SetupActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.KoinComponent
import org.koin.java.KoinJavaComponent
import java.util.Calendar

class SkipOnboardingItem(private val context: Context) : MenuItem2(
    title = "🦘 Skip onboarding"
), KoinComponent {
    override fun execute() {
        val userUseCase: Lazy<UserInfoRepository> = KoinJavaComponent.inject(UserInfoRepository::class.java)
        val onboardingStatusStore: Lazy<OnboardingStatusStore> =
            KoinJavaComponent.inject(OnboardingStatusStore::class.java)

        // Store a placeholder profile, mark onboarding as done and restart from the setup screen
        GlobalScope.launch {
            val getActualUser = userUseCase.value

            // The birth year is 36 below the current year in the device time zone, so a current
            // year Y gives Y − 36; the month is February and the time of day stays the current
            // one.
            val calendar = Calendar.getInstance(DateUtils.DeviceTimeZone).apply {
                set(Calendar.DAY_OF_YEAR, 1)
                set(Calendar.MONTH, Calendar.FEBRUARY)
                set(
                    Calendar.YEAR,
                    Calendar.getInstance(DateUtils.DeviceTimeZone)[Calendar.YEAR] - 36
                )
            }
            getActualUser.saveUserInfoEntity(
                UserInfoEntity(
                    name = "Skipped Name",
                    birthDate = calendar.time,
                    height = 170.0,
                    weight = 80.0,
                    motivation = Motivation.values().random()
                )
            )

            // This runs only after saveUserInfoEntity returns, so the setup screen never sees
            // onboarding completed without the profile.
            onboardingStatusStore.value.markCompleted()

            // startActivity must run on the main thread, while the preceding work ran on a
            // background dispatcher.
            withContext(Dispatchers.Main) {
                context.applicationContext.apply {
                    val loginIntent = Intent(this, SetupActivity::class.java).apply {
                        // The application context is not an Activity, so NEW_TASK is required, and
                        // CLEAR_TASK removes the existing activities so Back cannot return to
                        // them.
                        addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                    }
                    startActivity(loginIntent)
                }
            }
        }
    }
}
