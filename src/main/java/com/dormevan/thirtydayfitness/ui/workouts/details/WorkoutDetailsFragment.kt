/*
 * Shows one workout's details screen: a collapsing header with image, duration, focus and
 * calories, the workout's item list, and a main action button whose label follows the workout's
 * state. Button clicks, the back press and the adapter's WorkoutDetailsListener callbacks are
 * forwarded to WorkoutDetailsViewModel as WorkoutDetailsEvent values. The view model answers
 * through LiveData. Its state stream redraws the header, list and buttons on every emission, while
 * one-shot Event streams trigger navigation, dialogs, the live view activity, feedback or a
 * loading overlay. The liveViewLoading flag links the overlay handler to the state renderer, and
 * the companion sourceClass lets onResume leave the screen.
 */
package com.dormevan.thirtydayfitness.ui.workouts.details

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.args.ProgressCallback
import app.args.formatDuration
import app.di.LaunchActivity
import app.fitness.main.navigate
import app.di.openConfirmationDialog
import app.di.setGreyedOut
import app.di.showToastMessage
import app.exercises.source.ExerciseOrigin
import app.extensions.makeGone
import app.extensions.setStatusBarColor2
import app.extensions.show
import app.extensions.showDialog
import app.feedback.ui.source.FeedbackSource
import com.dormevan.thirtydayfitness.ui.feedback.FeedbackActivity
import app.ui.workouts.details.NavigateUpAction
import app.ui.workouts.details.WorkoutDetailsAdapter
import app.ui.workouts.details.WorkoutDetailsDiffCallback
import app.ui.workouts.details.WorkoutDetailsFragmentArgs
import app.ui.workouts.details.WorkoutDetailsFragmentDirections
import app.ui.workouts.details.WorkoutDetailsListener
import app.ui.workouts.details.WorkoutDetailsViewModel
import app.ui.workouts.details.WorkoutDetailsViewModel.WorkoutDetailsEvent
import app.ui.workouts.details.WorkoutDialogClickListener
import com.dormevan.thirtydayfitness.ui.workouts.details.model.WorkoutListModel
import app.ui.workouts.details.WorkoutDetailsViewModel.WorkoutDetailsUiEntity.WorkoutState
import app.workout.entity.WorkoutFocus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.dormevan.base.livedata.Event
import app.liveview.LiveViewFragmentArgs
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewActivity
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import com.dormevan.thirtydayfitness.ui.exercises.details.ExerciseDetailsLoadOptions
import com.dormevan.thirtydayfitness.ui.exercises.replace.ReplaceExerciseOptions
import com.dormevan.thirtydayfitness.util.ActionDoneDialogFragment.Companion.launchActionDone
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.material.appbar.AppBarLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class WorkoutDetailsFragment :
        Fragment(R.layout.workout_details_fragment),
        WorkoutDetailsListener,
        ProgressCallback {

    private val navArgs by navArgs<WorkoutDetailsFragmentArgs>()

    /**
     * Koin builds the view model lazily with navArgs.workoutSource as its parameter, so the
     * navigation arguments must already be set when the view model is first read, which happens in
     * onCreate.
     */
    internal val viewModel: WorkoutDetailsViewModel by viewModel { parametersOf(navArgs.workoutSource) }

    /**
     * Created once per fragment instance during construction. It is used only by the
     * FEEDBACK_EVENT branch of WorkoutDetailsObserver.
     */
    private val feedbackNavigator = with(FeedbackActivity) { createFeedbackLauncher() }

    /**
     * Each of these getters calls findViewById on every access instead of caching the view.
     * requireView() throws if the fragment has no view, so none of them may be read before
     * onCreateView or after onDestroyView.
     */
    private val mainActionButton get() = requireView().findViewById<TextView>(R.id.mainActionButton)
    private val workoutList get() = requireView().findViewById<RecyclerView>(R.id.workoutList)
    private val workoutTitle get() = requireView().findViewById<TextView>(R.id.workoutTitle)
    private val workout_duration_icon get() = requireView().findViewById<View>(R.id.workout_duration_icon)
    private val duration_text get() = requireView().findViewById<TextView>(R.id.duration_text)
    private val iconCalories get() = requireView().findViewById<View>(R.id.iconCalories)
    private val calories_text get() = requireView().findViewById<TextView>(R.id.calories_text)
    private val workout_focus_icon get() = requireView().findViewById<View>(R.id.workout_focus_icon)
    private val focus_text get() = requireView().findViewById<TextView>(R.id.focus_text)
    private val appBar get() = requireView().findViewById<AppBarLayout>(R.id.appBar)
    private val toolbarBgImage get() = requireView().findViewById<ImageView>(R.id.toolbarBgImage)
    private val overlay get() = requireView().findViewById<View>(R.id.overlay)
    private val toolbarTitleCollapsed get() = requireView().findViewById<TextView>(R.id.toolbarTitleCollapsed)
    private val back get() = requireView().findViewById<View>(R.id.back)
    private val favorite_icon get() = requireView().findViewById<ImageView>(R.id.favorite_icon)
    private val lockedButton get() = requireView().findViewById<View>(R.id.lockedButton)
    private val liveViewProgress get() = requireView().findViewById<View>(R.id.liveViewProgress)

    /**
     * Set only by the WORKOUT_COMPLETION_OVERLAY branch. The state observer reads it so that a
     * state emission during loading keeps the main button label blank instead of restoring it.
     */
    private var liveViewLoading = false

    override fun onResume() {
        super.onResume()
        // leave this screen once the stored source class matches the current workout source
        if (sourceClass == viewModel.workoutSource::class.java) {
            // The source class is cleared before navigating up so a later onResume of any instance
            // does not match again. The view model's ratingPromptShown flag is also set on this
            // path.
            sourceClass = null
            viewModel.ratingPromptShown = true
            findNavController().navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The status bar is made transparent so the header image can show behind it. The call only
        // takes effect when the host activity is a LaunchActivity.
        val color = ResourcesCompat.getColor(resources, android.R.color.transparent, activity?.theme)
        (activity as? LaunchActivity)?.setStatusBarColor2(color)

        // This clips the button's drawing to its outline, so content stays inside the shape of its
        // background.
        mainActionButton.clipToOutline = true

        workoutList.layoutManager = LinearLayoutManager(workoutList.context)
        workoutList.adapter = WorkoutDetailsAdapter(this)

        // These header views fade out as the app bar collapses. Besides the title and texts, the
        // list also holds the duration, calories and focus icons.
        val textViews = listOf(
            workoutTitle,
            workout_duration_icon,
            duration_text,
            iconCalories,
            calories_text,
            workout_focus_icon,
            focus_text
        )
        // The factor is the absolute offset divided by the total scroll range, so it runs from 0
        // when expanded to 1 when fully collapsed. For example, with a range of 400 and an offset
        // of -200, the factor is 0.5. The image then scales to 1.05, the overlay and collapsed
        // title reach alpha 0.5, and the header views drop to alpha 0.5.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val factor = Math.abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
            toolbarBgImage?.scaleX = 1f + (0.1f * factor)
            toolbarBgImage?.scaleY = 1f + (0.1f * factor)
            overlay?.alpha = factor
            toolbarTitleCollapsed?.alpha = factor
            textViews.filterNotNull().forEach { it.alpha = 1f - factor }
        })

        // The back arrow does the same as the system back callback registered in onCreate: it
        // reports WorkoutClosed, then navigates up.
        back.setOnClickListener {
            viewModel.send(WorkoutDetailsEvent.WorkoutClosed)
            findNavController().navigateUp()
        }
        favorite_icon.setOnClickListener {
            viewModel.send(WorkoutDetailsEvent.ToggleFavorite)
        }
        lockedButton.setOnClickListener {
            viewModel.send(WorkoutDetailsEvent.UnlockWorkout)
        }
        // isEnabled is set to false by the WORKOUT_COMPLETION_OVERLAY branch while the live view
        // loads, so CompleteWorkout is not sent during that time.
        mainActionButton.setOnClickListener {
            if (mainActionButton.isEnabled) {
                viewModel.send(WorkoutDetailsEvent.CompleteWorkout)
            }
        }

        // Each emission carries the whole screen model, and every part of the screen is rewritten
        // from it, so the view holds no state of its own across emissions apart from
        // liveViewLoading.
        viewModel.state.observe(viewLifecycleOwner, Observer { entity ->
            val workoutState = entity.workoutState
            val workoutHeader = entity.header
            val workoutDetails = entity.workoutDetails
            val showPremiumButton = entity.isUserSubscribed
            // render header
            toolbarTitleCollapsed.text = workoutHeader.title
            workoutTitle.text = workoutHeader.title

            // Glide is given the application context, so the request follows the application's
            // lifecycle rather than this fragment's. The image is center-cropped, faded in over
            // 300 ms, and cached on disk in both source and transformed forms.
            Glide.with(TDFApplication.appContext).load(workoutHeader.focusImage)
                .transform(CenterCrop())
                .transition(
                    DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(toolbarBgImage)

            // The header image is greyed out only for SCHEDULED workouts. Every other state clears
            // the effect.
            toolbarBgImage.setGreyedOut(workoutState == WorkoutState.SCHEDULED)

            // favorite state
            favorite_icon.visibility =
                if (workoutHeader.showFavorite) View.VISIBLE else View.GONE
            favorite_icon.setImageResource(
                if (workoutHeader.favorite)
                    R.drawable.ic_star_filled
                else
                    R.drawable.ic_star_outline
            )

            // duration
            duration_text.text = when {
                // Duration is divided by 60 for the minutes strings, so it is treated as seconds.
                // A completed workout shows its exact duration through formatDuration.
                workoutState == WorkoutState.COMPLETED -> {
                    formatDuration(workoutHeader.duration)
                }
                // A time-capped workout shows whole minutes, truncated. For example, 1530 gives
                // 25.5, which shows as 25.
                workoutHeader.isTimeCapped -> {
                    getString(
                        R.string.duration_short_minutes,
                        (workoutHeader.duration / 60f).toInt().toString()
                    )
                }
                else -> {
                    // Other workouts show a range from 70% to 130% of the duration, each end
                    // truncated. For example, 1800 gives 1260/60 = 21 and 2340/60 = 39, which
                    // shows as "21-39".
                    getString(
                        R.string.duration_short_minutes,
                        "${((workoutHeader.duration * 0.7).toFloat() / 60f).toInt()}-${((workoutHeader.duration * 1.3).toFloat() / 60f).toInt()}"
                    )
                }
            }

            // When the fragment has no context, the focus text is "-". The when has no else
            // branch, so adding a WorkoutFocus value stops this from compiling until a branch is
            // added.
            focus_text.text = context?.let { appContext ->
                when (workoutHeader.focus) {
                    WorkoutFocus.CORE -> appContext.getString(R.string.focus_core)
                    WorkoutFocus.CARDIO -> appContext.getString(R.string.focus_cardio)
                    WorkoutFocus.UPPER_BODY -> appContext.getString(R.string.focus_upper_body)
                    WorkoutFocus.LOWER_BODY -> appContext.getString(R.string.focus_lower_body)
                    WorkoutFocus.FULL_BODY -> appContext.getString(R.string.focus_full_body)
                }
            } ?: "-"

            calories_text.text =
                when (workoutState) {
                    // Only COMPLETED workouts use the exact-calories string. Every other state
                    // shows the same number through the estimated-calories string.
                    WorkoutState.COMPLETED -> getString(
                        R.string.workout_details_exact_calories,
                        workoutHeader.calories
                    )
                    else -> getString(
                        R.string.workout_details_estimated_calories,
                        workoutHeader.calories
                    )
                }

            // The button is activated only for READY and SCHEDULED. SKIPPED, COMPLETED and REPLACE
            // clear the activated state, which state-list backgrounds can react to.
            mainActionButton.isActivated = !(workoutState == WorkoutState.SKIPPED || workoutState == WorkoutState.COMPLETED || workoutState == WorkoutState.REPLACE)

            // main button
            mainActionButton.text = if (liveViewLoading) "" else when (workoutState) {
                // Each of the five states maps to its own label resource. While liveViewLoading is
                // true, the text stays blank whatever the state.
                WorkoutState.READY -> R.string.workout_details_start_workout
                WorkoutState.SCHEDULED -> R.string.workout_details_workout_scheduled
                WorkoutState.SKIPPED -> R.string.workout_details_workout_skipped
                WorkoutState.COMPLETED -> R.string.workout_details_workout_completed
                WorkoutState.REPLACE -> R.string.workout_details_replace_workout
            }.let {
                getString(it)
            }

            // render list
            (workoutList.adapter as? WorkoutDetailsAdapter)?.run {
                // DiffUtil compares the adapter's current items with the new list, and a null list
                // counts as empty. The adapter's items are replaced before dispatchUpdatesTo, so
                // rebinds triggered by the dispatch read the new data. workoutState is assigned
                // after the dispatch.
                DiffUtil.calculateDiff(
                    WorkoutDetailsDiffCallback(
                        this.items,
                        workoutDetails.items ?: listOf()
                    )
                ).also {
                    this.items = workoutDetails.items ?: listOf()
                    it.dispatchUpdatesTo(this)
                }
                this.workoutState = workoutState
            }

            // When isUserSubscribed is true, the main action button is shown and the locked button
            // hidden. Otherwise the locked button replaces it.
            if (showPremiumButton) {
                mainActionButton.show()
                lockedButton.makeGone()
            } else {
                mainActionButton.makeGone()
                lockedButton.show()
            }
        })

        // Despite the stream's name, its handler launches the feedback screen and does not
        // navigate back.
        viewModel.navigateBackEvent.observe(viewLifecycleOwner, WorkoutDetailsObserver(FEEDBACK_EVENT, this))

        // A success holding a source starts LiveViewActivity with that source packed as
        // LiveViewFragmentArgs. FLAG_ACTIVITY_SINGLE_TOP reuses the activity if it is already on
        // top instead of stacking a second copy. A success holding null does nothing, and a
        // failure shows a toast.
        viewModel.workoutSourceEvent.observe(
            viewLifecycleOwner,
            Observer { event: Event<Result<WorkoutSource>> ->
                event.getContentIfNotHandled()?.let { result ->
                    if (result.isSuccess) {
                        result.getOrNull()?.let {
                            val intent = Intent(
                                view.context,
                                LiveViewActivity::class.java
                            ).apply {
                                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            }
                            intent.putExtras(
                                LiveViewFragmentArgs.Builder(it).build().toBundle()
                            )
                            startActivity(intent)
                        }
                    } else {
                        val message = view.context.getString(R.string.live_download_error_message)
                        showToastMessage(message)
                    }
                }
            }
        )

        // Shows the action-done dialog with the payload's message. NavigateUpAction is passed
        // along with a reference to this fragment.
        viewModel.actionDoneEvent.observe(viewLifecycleOwner, Observer {
            it.getContentIfNotHandled()?.let { payload ->
                launchActionDone(
                    payload.message,
                    R.drawable.ic_thanks,
                    NavigateUpAction(this)
                )
            }
        })

        // The int tag given to each WorkoutDetailsObserver picks its branch. The unchecked casts
        // in each branch rely on these pairings staying as written.
        viewModel.completionOverlayEvent.observe(
            viewLifecycleOwner,
            WorkoutDetailsObserver(WORKOUT_COMPLETION_OVERLAY, this)
        )

        viewModel.workoutStateEvent.observe(
            viewLifecycleOwner,
            WorkoutDetailsObserver(WORKOUT_STATE_EVENT, this)
        )

        viewModel.finishEvent.observe(viewLifecycleOwner, WorkoutDetailsObserver(FINISH_EVENT, this))

        // The paywall stream is handled by the WORKOUT_COMPLETION_DIALOG branch, which opens the
        // plan-move confirmation dialog with PLAN_WORKOUT_COMPLETION_DIALOG_CODE. That code is
        // what onWeekChanged and onYearChanged check for.
        viewModel.paywallEvent.observe(viewLifecycleOwner, WorkoutDetailsObserver(WORKOUT_COMPLETION_DIALOG, this))

        viewModel.replaceExerciseEvent.observe(viewLifecycleOwner, WorkoutDetailsObserver(REPLACE_EXERCISE, this))
    }

    /**
     * Routes every one-shot Event stream through one observer class, picking the handler by the
     * int tag passed in. Each branch reads getContentIfNotHandled(), so a value already consumed, for
     * example when the view is recreated and the LiveData redelivers its last Event, does nothing.
     * The casts inside a branch rely on the tag matching the stream it was attached to.
     */
    private class WorkoutDetailsObserver<T>(
        private val event: Int,
        private val fragment: WorkoutDetailsFragment
    ) : Observer<Event<T>> {
        override fun onChanged(value: Event<T>) {
            when (event) {
                FEEDBACK_EVENT -> {
                    value.getContentIfNotHandled()?.let {
                        with(FeedbackActivity) {
                            fragment.feedbackNavigator.launch(
                                FeedbackSource.WORKOUT_DETAILS,
                                fragment.viewModel.workoutInfo.workoutId
                            )
                        }
                    }
                }
                WORKOUT_COMPLETION_OVERLAY -> {
                    value.getContentIfNotHandled()?.let {
                        // The payload is cast to Boolean. When true, it shows progress, disables
                        // the main button and blanks its label. When false, it hides progress,
                        // re-enables the button and always sets the start label, whatever the
                        // workout state.
                        fragment.liveViewLoading = it as Boolean
                        fragment.liveViewProgress.isVisible = it
                        fragment.mainActionButton.isEnabled = !it
                        fragment.mainActionButton.text =
                            if (it) "" else fragment.getString(R.string.workout_details_start_workout)
                    }
                }
                WORKOUT_STATE_EVENT -> {
                    value.getContentIfNotHandled()?.let {
                        // The payload must be a Pair of an optional title and a WorkoutState. Only
                        // COMPLETED uses the title, inside its message. Only SKIPPED adds a second
                        // button, which marks the workout as complete through
                        // WorkoutDialogClickListener.
                        val (workoutTitle, workoutState) = it as Pair<String?, WorkoutState>
                        val title: String
                        val message: String
                        val ok: String
                        val secondaryButtonText: String?
                        val secondaryButtonClicked: WorkoutDialogClickListener?
                        when (workoutState) {
                            WorkoutState.SKIPPED -> {
                                title = fragment.getString(R.string.workout_details_workout_skipped_dialog_title)
                                message = fragment.getString(R.string.workout_details_workout_skipped_dialog_message)
                                ok = fragment.getString(R.string.workout_details_workout_skipped_dialog_ok)
                                secondaryButtonText =
                                    fragment.getString(R.string.workout_details_workout_skipped_dialog_mark_as_complete)
                                secondaryButtonClicked = WorkoutDialogClickListener(fragment)
                            }
                            WorkoutState.SCHEDULED -> {
                                title = fragment.getString(R.string.workout_details_workout_scheduled_dialog_title)
                                message = fragment.getString(R.string.workout_details_workout_scheduled_dialog_message)
                                ok = fragment.getString(R.string.workout_details_workout_scheduled_dialog_ok)
                                secondaryButtonText = null
                                secondaryButtonClicked = null
                            }
                            WorkoutState.COMPLETED -> {
                                title = fragment.getString(R.string.workout_details_workout_completed)
                                message = fragment.getString(
                                    R.string.workout_details_named_workout_completed_dialog_message,
                                    workoutTitle
                                )
                                ok = fragment.getString(R.string.workout_details_workout_completed_dialog_ok)
                                secondaryButtonText = null
                                secondaryButtonClicked = null
                            }
                            else -> {
                                title = ""
                                message = ""
                                ok = ""
                                secondaryButtonText = null
                                secondaryButtonClicked = null
                            }
                        }

                        // The event is already consumed at this point, so when the fragment has no
                        // activity the dialog is dropped and is not shown later.
                        fragment.activity?.let { activity ->
                            activity.showDialog(
                                title = title,
                                message = message,
                                positiveButton = ok,
                                negativeButton = secondaryButtonText,
                                negativeListener = secondaryButtonClicked
                            )
                        }
                    }
                }
                FINISH_EVENT -> {
                    value.getContentIfNotHandled()?.let {
                        // Navigates back to the plan's main screen through the generated
                        // navigation action.
                        fragment.navigate(
                            WorkoutDetailsFragmentDirections.actionWorkoutDetailsBackToPlanMain()
                        )
                    }
                }
                WORKOUT_COMPLETION_DIALOG -> {
                    value.getContentIfNotHandled()?.let {
                        fragment.openConfirmationDialog(
                            positive = fragment.getString(R.string.plan_move_workout_dialog_yes),
                            negative = fragment.getString(R.string.plan_move_workout_dialog_no),
                            title = fragment.getString(R.string.plan_move_workout_dialog_title),
                            message = fragment.getString(R.string.plan_move_workout_dialog_message),
                            cancelable = true,
                            requestCode = PLAN_WORKOUT_COMPLETION_DIALOG_CODE
                        )
                    }
                }
                REPLACE_EXERCISE -> {
                    value.getContentIfNotHandled()?.let {
                        fragment.navigate(
                            WorkoutDetailsFragmentDirections.actionWorkoutDetailsToReplaceExerciseBottomSheet(
                                it as ReplaceExerciseOptions
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * This and onYearChanged react only to PLAN_WORKOUT_COMPLETION_DIALOG_CODE and ignore other
     * request codes. This one confirms with useToday false, and onYearChanged confirms with true.
     */
    override fun onWeekChanged(requestCode: Int) {
        if (requestCode == PLAN_WORKOUT_COMPLETION_DIALOG_CODE) {
            viewModel.onPlanCompletionConfirmed(useToday = false)
        }
    }

    override fun onDayChanged(requestCode: Int) {
        // no-op
    }

    override fun onYearChanged(requestCode: Int) {
        if (requestCode == PLAN_WORKOUT_COMPLETION_DIALOG_CODE) {
            viewModel.onPlanCompletionConfirmed(true)
        }
    }

    override fun onExerciseClicked(exerciseId: String) {
        // Opens the exercise details with the NoAction option and the WORKOUT_DETAILS origin.
        val exerciseOptions = ExerciseDetailsLoadOptions.NoAction(
            exerciseId, ExerciseOrigin.WORKOUT_DETAILS
        )
        navigate(WorkoutDetailsFragmentDirections.actionExerciseDetails(exerciseOptions))
    }

    override fun onGoPremium() {
        // Sends the same UnlockWorkout event as the locked button.
        viewModel.send(WorkoutDetailsEvent.UnlockWorkout)
    }

    override fun onWarmUpToggled(isChecked: Boolean) {
        viewModel.send(WorkoutDetailsEvent.ToggleWarmUp(isChecked))
    }

    override fun onCoolDownToggled(isChecked: Boolean) {
        viewModel.send(WorkoutDetailsEvent.ToggleCoolDown(isChecked))
    }

    override fun onReplaceExercise(setItem: WorkoutListModel.SetItem) {
        viewModel.send(WorkoutDetailsEvent.OnReplaceExercise(setItem))
    }

    override fun onSendFeedback() {
        // Sends Dismiss, not a feedback event. The feedback screen opens only when the view model
        // emits navigateBackEvent.
        viewModel.send(WorkoutDetailsEvent.Dismiss)
    }

    override fun onMarkAsComplete() {
        // Sends FinishWorkout, which is a different event from the CompleteWorkout sent by the
        // main action button.
        viewModel.send(WorkoutDetailsEvent.FinishWorkout)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a first creation rather than a restore after recreation, so
        // WorkoutExplored is reported once per visit.
        if (savedInstanceState == null) {
            viewModel.send(WorkoutDetailsEvent.WorkoutExplored)
        }

        // The callback is tied to this fragment's lifecycle, so it stops handling back presses
        // once the fragment is destroyed. It does the same as the back arrow.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.send(WorkoutDetailsEvent.WorkoutClosed)
            findNavController().navigateUp()
        }
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance of this fragment. Within this
         * class it is only compared and cleared, in onResume.
         */
        var sourceClass: Class<out WorkoutSource>? = null

        /**
         * The request code passed to the confirmation dialog and matched in onWeekChanged and
         * onYearChanged.
         */
        private const val PLAN_WORKOUT_COMPLETION_DIALOG_CODE = 821

        /**
         * Tags that pick a WorkoutDetailsObserver branch. Each value must stay distinct so every
         * stream reaches only its own handler.
         */
        private const val FEEDBACK_EVENT = 0
        private const val WORKOUT_COMPLETION_OVERLAY = 1
        private const val WORKOUT_STATE_EVENT = 2
        private const val FINISH_EVENT = 3
        private const val WORKOUT_COMPLETION_DIALOG = 4
        private const val REPLACE_EXERCISE = 5
    }
}
