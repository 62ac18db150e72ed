/*
 * Builds menu entries that each run one action when execute is called: scheduling a notification
 * or background work, opening a screen, showing a date picker that replaces the app clock,
 * inserting generated workout history, advancing challenge progress, invoking live-workout
 * callbacks, copying values to the clipboard, or triggering review dialogs. Koin resolves the
 * dependencies lazily on first access, and the one Context serves both system-service lookups and
 * activity starts. Most entries that touch the database or UI launch GlobalScope coroutines, so
 * execute returns before the work is done. The challenge entries call back into
 * fillWorkoutHistory, which completes the next challenge day repeatedly until the stored count
 * reaches a target.
 */
package app.brimedex

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.args.clock
import app.args.nowDateTime
import app.args.nowFlow
import android.widget.Toast
import app.review.FeatureToggles
import app.brimedex.items.SkipOnboardingItem
import app.evsatia.MenuItem
import app.setup2.Bootstrap
import app.workout.WorkoutChallengeUseCase
import app.workout.WorkoutUseCase
import app.workout.entity.CompletedWorkoutInfoEntity
import app.workout.entity.StartedChallengeStateEntity
import app.workout.entity.WorkoutSource2
import app.workout.entity.WorkoutType
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutInfo
import com.dormevan.thirtydayfitness.logic.notifications.NotificationScheduler
import com.dormevan.thirtydayfitness.logic.subscriptionreminder.SubscriptionReminderWorker
import com.dormevan.thirtydayfitness.ui.paywall.notificationreminder.PaywallEnableReminderNotificationActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class BrimeDexConfiguration(val context: Context) : KoinComponent {

    /**
     * Each injected property is resolved lazily from Koin through KoinComponent on first read; the
     * history entry, NextChallengeDayItem and fillWorkoutHistory use the DAOs here directly.
     */
    val database: TDFDatabase by inject()
    val progressTracker: WorkoutUseCase by inject()
    val workoutPlanProvider: WorkoutChallengeUseCase by inject()
    /**
     * Its tracker and pushTokens may be null, so the token entry falls back to an empty string.
     */
    val firebaseTokenProvider: Bootstrap by inject()
    /**
     * Read only by SoftReviewTriggerItem and HardReviewTriggerItem, which always pass true.
     */
    val reviewManager: FeatureToggles by inject()

    val extraItems: List<MenuItem> = listOf()
    /**
     * Built once at construction, with list order as entry order; items given `this` only store it
     * and read its members inside execute, after construction has finished.
     */
    val spoonerItems: List<MenuItem> =
        listOf<MenuItem>(
            SkipOnboardingItem(context),

            object :
                MenuItem(
                    "\uD83D\uDCEE Schedule smart reminder in 5 seconds"
                ) {
                override fun execute() {
                    val time = nowDateTime().toLocalTime()
                    // Both offsets are taken from the same local time, e.g. 10:00:00 gives
                    // 10:00:02 and 10:00:05; nowDateTime is called again below, so the date-time
                    // passed can be slightly later than this base.
                    val sevenAfter = time.plusSeconds(2L)
                    val eightAfter = time.plusSeconds(5L)

                    NotificationScheduler.scheduleNextCheck(
                        context,
                        nowDateTime(),
                        sevenAfter,
                        eightAfter,
                        true
                    )
                }
            },

            object :
                MenuItem(
                    "\uD83D\uDCEE Schedule subscription reminder notification in 5 seconds"
                ) {
                override fun execute() {
                    // A single run of SubscriptionReminderWorker with a 5 second initial delay;
                    // WorkManager keeps it scheduled even if the menu or activity goes away.
                    val workRequest = OneTimeWorkRequestBuilder<SubscriptionReminderWorker>()
                        .setInitialDelay(5, TimeUnit.SECONDS)
                        .build()
                    WorkManager.getInstance(context).enqueue(workRequest)
                }
            },

            object :
                MenuItem(
                    "\uD83D\uDCEE Show popup after purchase for free trial expiration notification"
                ) {
                override fun execute() {
                    val intent = Intent(context, PaywallEnableReminderNotificationActivity::class.java).apply {
                        // NEW_TASK is required when context is not an Activity; SINGLE_TOP keeps
                        // the activity from being stacked twice if it is already on top.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }
                    context.startActivity(intent)
                }
            },


            object :
                MenuItem(
                    "📅 Date Picker"
                ) {
                override fun execute() {
                    val builder = MaterialDatePicker.Builder.datePicker()
                    builder.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
                    // Calendar input mode with the birthdate selector title reused from
                    // onboarding.
                    builder.setTitleText(R.string.onboarding_birthdate_selector_title)
                    val materialDatePicker: MaterialDatePicker<Long> = builder.build()
                    val datePickerListener = object : MaterialPickerOnPositiveButtonClickListener<Long> {
                        // Material date picker selections are epoch milliseconds at UTC midnight
                        // of the chosen day.
                        override fun onPositiveButtonClick(selection: Long) {
                            val dateStringProvider = DateStringProvider(
                                nowMilli = selection
                            )
                            // Replaces the global clock, so every later clock() call, including
                            // the history entry and completeChallengeNextDay, reports the picked
                            // date.
                            clock = dateStringProvider
                            // Pushes the new provider's current value so nowFlow observers see the
                            // change without waiting for the next emission.
                            nowFlow.value = dateStringProvider()
                            val listener = this
                            // Runs on the main dispatcher and only after clock and nowFlow have
                            // been updated.
                            GlobalScope.launch(Dispatchers.Main) {
                                RestartActivityJob().restart(
                                )
                            }
                        }
                    }
                    materialDatePicker.addOnPositiveButtonClickListener(datePickerListener)
                    // Waits 500 ms, then shows the picker on whichever activity is current at that
                    // moment; if it is not an AppCompatActivity the coroutine returns and no
                    // picker appears.
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(500L)
                        val activity: AppCompatActivity =
                            TDFApplication.activity as? AppCompatActivity ?: return@launch
                        materialDatePicker.show(
                            activity.supportFragmentManager,
                            materialDatePicker.toString()
                        )
                    }
                }
            },

            CompleteChallengeItem(this, "✅ Complete challenge"),

            object :
                MenuItem(
                    "🔟 Add 10 workout history items"
                ) {

                override fun execute() {
                    // Runs on the default dispatcher; the ten inserts happen one after another.
                    GlobalScope.launch {
                        for (i in 1..10) {
                            // Each insert looks up the first workout of the standard, warm-up and
                            // cool-down types; if any type has none, first() throws and the
                            // coroutine stops, keeping the rows already inserted. Calories run 1
                            // to 10, durations are random within their ranges, and the date comes
                            // from clock().
                            database.completedWorkoutDao().insert(
                            CompletedWorkoutInfoEntity(
                                workoutId = database.workoutDao().workoutsByType(WorkoutType.STANDARD).first().id,
                                warmupId = database.workoutDao().workoutsByType(WorkoutType.WARM_UP).first().id,
                                cooldownId = database.workoutDao().workoutsByType(WorkoutType.COOL_DOWN).first().id,
                                workoutSource = WorkoutSource2.LIBRARY,
                                skippedWarmup = false,
                                skippedCooldown = false,
                                workoutDuration = (100..1500).random(),
                                warmupDuration = (60..300).random(),
                                cooldownDuration = (60..300).random(),
                                wasCompletedFromLive = false,
                                repetitions = 0,
                                calories = i,
                                date = clock(),
                                userFitnessLevel = FitnessLevel.BEGINNER_1,
                                challengeId = null, challengeLevel = null, challengeDay = null, planWeekNumber = null,
                                planScheduledWorkoutId = null, replacedWarmupExercises = null,
                                replacedWorkoutExercises = null, replacedCooldownExercises = null
                            )
                        )
                        }
                    }
                }
            },

            LastChallengeDayItem(this,"✔ Go to last challenge day"),
            NextChallengeDayItem(this,"✔ Complete next challenge day"),
            SkipToTenSecondsBeforeEndItem(
                "⏩ Go to 10 seconds before the end of the workout"
            ),
            SkipToThreeSecondsBeforeEndItem(
                "⏩ Go to 3 seconds before the end of the workout"
            ),
            SkipToEndItem(
                "⏩ Go to end of workout"
            ),

            object :
                MenuItem(
                    "\uD83C\uDFC3\u200D\uFE0F Copy User Info"
                ) {
                override fun execute() {
                    GlobalScope.launch(Dispatchers.Main) {
                        // The whole user info row is turned into a string for both the clipboard
                        // and the toast.
                        val userInfo = database.userInfoDao().get().toString()

                        // A missing clipboard service skips the copy, but the toast still appears.
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                        val clip = ClipData.newPlainText("userInfo", userInfo)
                        clipboard?.setPrimaryClip(clip)

                        // Duration 1 is Toast.LENGTH_LONG, longer than the helper used elsewhere.
                        showToast(userInfo, 1)
                    }
                }
            },

            object :
                MenuItem(
                    "🔮 Copy environments"
                ) {
                override fun execute() {
                    // Both base URLs come from string resources, so they reflect the build's
                    // resource values.
                    val oracle = context.getString(R.string.oracle_base_url)
                    val pico = context.getString(R.string.pico_base_url)

                    val text = "Oracle: $oracle - Pico: $pico"

                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText("", text)
                    clipboard?.setPrimaryClip(clip)

                    showToastMessage(text)
                }
            },

            object : MenuItem("🔥 Copy Firebase FCM token") {
                override fun execute() {
                    // Falls back to an empty string when the tracker, its pushTokens or the token
                    // value is absent; the same chain is read again for the toast.
                    val message = firebaseTokenProvider.tracker?.pushTokens?.valueOrNull ?: ""

                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText("", message)
                    clipboard?.setPrimaryClip(clip)

                    showToastMessage(firebaseTokenProvider.tracker?.pushTokens?.valueOrNull ?: "")
                }
            },

            SoftReviewTriggerItem(this, "\u2B50\uFE0F Soft Trigger Review Dialog"),
            HardReviewTriggerItem(this, "\uD83C\uDF1F\uFE0F Hard Trigger Review Dialog")
        )

    /**
     * Starts from the stored state, or a fresh entity with only the id set whose defaults decide
     * the starting count. Each pass completes one day, pauses 150 ms and re-reads the state, since
     * completeChallengeNextDay returns nothing. Example: 27 days done and untilDay 30 gives three
     * completions; untilDay at or below the stored count does nothing.
     */
    suspend fun fillWorkoutHistory(challengeId: String, untilDay: Int) {
        var challenge = database.startedChallengeStateDao().getChallengeState(challengeId)
            ?: StartedChallengeStateEntity(
                challengeId = challengeId,
            )

        while(challenge.daysCompleted < untilDay) {
            completeChallengeNextDay(challengeId,challenge)
            delay(150)
            challenge = database.startedChallengeStateDao().getChallengeState(challengeId)
                ?: StartedChallengeStateEntity(
                    challengeId = challengeId,
                )
        }
    }

    /**
     * Asks the challenge use case for the next workout given the current state and completes it
     * manually at clock() time; any result other than WorkoutInfo.Current fails the cast with
     * ClassCastException.
     */
    suspend fun completeChallengeNextDay(challengeId: String, challenge: StartedChallengeStateEntity) {
        // complete the next challenge day
        val nextWorkout = workoutPlanProvider.pickNextChallengeWorkout(challengeId, challenge)
        progressTracker.completeWorkoutManually((nextWorkout as WorkoutInfo.Current).source, clock())
    }

    private fun showToast(text: String, duration: Int) = Toast.makeText(context, text, duration).show()

    /**
     * Short-duration toast used by the environment and token entries.
     */
    private fun showToastMessage(text: String) = showToast(text, Toast.LENGTH_SHORT)
}
