/*
 * Shows one week of the fitness plan: a horizontal day strip and a vertical workout list, both
 * filled from the week view model's state. The view model's one-shot events become scrolls, a
 * completion dialog and navigation. The PlanWeekActions callbacks, reached through the workout
 * adapter, forward card actions to the view model on its own scope. The week arrows post events to
 * the activity-shared plan view model, so the change of week is handled outside this page. This
 * class only ever sets isAutoScrolling to true, each time before a scroll the view model asks for.
 */
package com.dormevan.thirtydayfitness.ui.plan.day

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.feature.home.ActionPlanMainToFitnessPlanSettingsFragment
import app.feature.home.ActionPlanMainToWorkouts
import app.feature.home.ActionPlanToWorkoutDetails
import app.feature.home.DayItem
import app.feature.home.FitnessPlanEventViewModel
import app.feature.home.HeaderUiEntity
import app.feature.home.NavArgsMarker
import app.feature.home.TabLayoutUiEntity
import app.fitness.plan.adapter.FitnessPlanWeekFragmentArgs
import app.fitness.plan.adapter.FitnessPlanWeekViewModel
import app.fitness.plan.adapter.PlanWeekActions
import app.fitness.plan.adapter.PlanWeekState
import app.fitness.plan.adapter.WeekDayAdapter
import app.fitness.plan.adapter.WorkoutPlanAdapter
import app.fitness.plan.adapter.WorkoutsScrollListener
import app.fitness.plan.adapter.planCompleted
import app.fitness.plan.adapter.planReplace
import app.fitness.plan.adapter.planReset
import app.fitness.plan.adapter.workoutTap
import app.args.LocaleResolver
import app.billing.Subscriptions
import app.paywall.unlock.UnlockCondition
import com.dormevan.thirtydayfitness.ui.paywall.PayWallActivity
import app.feedback.ui.source.FeedbackSource
import com.dormevan.thirtydayfitness.ui.feedback.FeedbackActivity
import org.koin.android.ext.android.get
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import com.dormevan.thirtydayfitness.ui.plan.settings.FitnessPlanSettingsSource
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.time.format.TextStyle
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * One page of the plan tab's week pager: the week's header (title, arrows, day strip) and its day list
 * (day headers, workout cards, rest days, premium and feedback footers).
 */
class FitnessPlanWeekFragment : Fragment(R.layout.fitness_plan_week_fragment), PlanWeekActions {

    /**
     * The week index from the arguments is the only parameter given to the view model. Each page
     * therefore gets its own view model for its own week.
     */
    private val navArgs: FitnessPlanWeekFragmentArgs by navArgs()

    val viewModel: FitnessPlanWeekViewModel by viewModel { parametersOf(navArgs.weekIndex) }

    /**
     * Created together with the fragment, as a field, and used later by onFeedback.
     */
    private val feedbackNavigator = with(FeedbackActivity) { createFeedbackLauncher() }
    /**
     * Scoped to the activity, so the events posted here reach whatever hosts the week pages.
     */
    private val planViewModel: FitnessPlanEventViewModel by sharedViewModel()

    /** True while a scroll asked for by the view model runs, so the scroll listener leaves the selection alone. */
    var isAutoScrolling = false

    /**
     * Public, so code that is handed this fragment can use it. It exists only after onViewCreated
     * has run.
     */
    lateinit var workoutsLayoutManager: LinearLayoutManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val workouts = view.findViewById<RecyclerView>(R.id.fitness_plan_workouts)
        val days = view.findViewById<RecyclerView>(R.id.fitness_plan_days)
        // A tap on a day passes that day's date to the view model. The list scrolls only when the
        // scrollRequest observer below receives a request.
        val dayAdapter = WeekDayAdapter { day -> viewModel.scrollToItem(day.date, false) }
        // The adapter gets this fragment as its PlanWeekActions, so card buttons end up in the on…
        // methods below.
        val workoutAdapter = WorkoutPlanAdapter(this)

        workoutsLayoutManager = LinearLayoutManager(requireContext())
        workouts.layoutManager = workoutsLayoutManager
        workouts.adapter = workoutAdapter
        // The listener receives the fragment, which lets it read isAutoScrolling while the list
        // moves.
        workouts.addOnScrollListener(WorkoutsScrollListener(this))
        days.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        days.adapter = dayAdapter

        view.findViewById<View>(R.id.fitness_plan_previous_week).setOnClickListener {
            // The previous-week arrow posts to navigationEvents and the next-week arrow to events.
            // The two are told apart only by which LiveData fires.
            planViewModel.navigationEvents.value = Event(Unit)
        }
        view.findViewById<View>(R.id.fitness_plan_next_week).setOnClickListener {
            planViewModel.events.value = Event(Unit)
        }
        view.findViewById<View>(R.id.fitness_plan_settings).setOnClickListener {
            // The settings screen opens with PLAN as its source.
            findNavController().navigate(
                ActionPlanMainToFitnessPlanSettingsFragment(FitnessPlanSettingsSource.PLAN, NavArgsMarker())
            )
        }

        // Both states redraw the header and the day strip. Only Data fills the workout list, so
        // during Loading the list keeps whatever it showed before.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is PlanWeekState.Loading -> {
                    showHeader(view, state.header, state.tab)
                    dayAdapter.submitList(state.tab.days)
                }
                is PlanWeekState.Data -> {
                    showHeader(view, state.header, state.tab)
                    dayAdapter.submitList(state.tab.days)
                    workoutAdapter.submitList(state.weekPlan)
                }
            }
        }

        // getContentIfNotHandled yields a request's content once. A redelivered event gives null,
        // and nothing scrolls.
        viewModel.scrollRequest.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { (index, immediate) ->
                isAutoScrolling = true
                // An immediate request jumps so that the item's top sits at the list's top (offset
                // 0). Any other request scrolls smoothly.
                if (immediate) {
                    workoutsLayoutManager.scrollToPositionWithOffset(index, 0)
                } else {
                    val scroller = object : LinearSmoothScroller(requireContext()) {
                        // SNAP_TO_START stops the smooth scroll with the target item aligned at
                        // the top, like the immediate jump, rather than wherever the item first
                        // comes fully into view.
                        override fun getVerticalSnapPreference() = SNAP_TO_START
                    }
                    scroller.targetPosition = index
                    workoutsLayoutManager.startSmoothScroll(scroller)
                }
            }
        }

        // This second scroll path uses the list's default smooth scroll and does not set
        // isAutoScrolling.
        viewModel.scrollIndexEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { workouts.smoothScrollToPosition(it) }
        }

        // A workout of an earlier day marked as complete: ask whether it was done today or on its day.
        viewModel.completionEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // "Today" calls onPlanCompletionConfirmed(true) and "scheduled day" calls it with
                // false. Cancelling the dialog calls neither.
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.plan_mark_complete_title)
                    .setMessage(R.string.plan_mark_complete_message)
                    .setPositiveButton(R.string.plan_mark_complete_today) { _, _ ->
                        viewModel.onPlanCompletionConfirmed(true)
                    }
                    .setNegativeButton(R.string.plan_mark_complete_scheduled_day) { _, _ ->
                        viewModel.onPlanCompletionConfirmed(false)
                    }
                    .show()
            }
        }

        viewModel.openWorkoutEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // The event's content becomes the argument of the workout-details action.
                findNavController().navigate(ActionPlanToWorkoutDetails(it, NavArgsMarker()))
            }
        }
    }

    private fun showHeader(view: View, header: HeaderUiEntity, tab: TabLayoutUiEntity) {
        // Example: a PastWeek with offset 2 picks the plan_week_past plural for quantity 2 and
        // also formats the 2 into the text.
        view.findViewById<TextView>(R.id.fitness_plan_week_title).text =
            when (val kind = header.weekKind) {
                FitnessPlanState.WeekKind.CurrentWeek -> getString(R.string.plan_week_current)
                is FitnessPlanState.WeekKind.PastWeek -> resources.getQuantityString(R.plurals.plan_week_past, kind.offset, kind.offset)
                is FitnessPlanState.WeekKind.FutureWeek -> resources.getQuantityString(R.plurals.plan_week_future, kind.offset, kind.offset)
            }
        // A week that spans two months shows both month names, full standalone form in the
        // supported locale, joined by " / ".
        view.findViewById<TextView>(R.id.fitness_plan_months).text = tab.months.joinToString(" / ") {
            it.getDisplayName(TextStyle.FULL_STANDALONE, LocaleResolver.supportedLocale)
        }
        // Both flags are copied from the tab entity. A disabled arrow receives no clicks, since
        // Android does not deliver touch clicks to disabled views.
        view.findViewById<ImageView>(R.id.fitness_plan_previous_week).apply {
            isActivated = tab.leftArrow.isActivated
            isEnabled = tab.leftArrow.isEnabled
        }
        view.findViewById<ImageView>(R.id.fitness_plan_next_week).apply {
            isActivated = tab.rightArrow.isActivated
            isEnabled = tab.rightArrow.isEnabled
        }
    }

    /**
     * Each card action runs on the view model's scope, so the work is not tied to this page's view
     * and stops only when the view model is cleared.
     */
    override fun onWorkoutTap(workout: DayItem.WorkoutItem) {
        viewModel.viewModelScope.launch { viewModel.workoutTap(workout) }
    }

    override fun onPlanCompleted(workout: DayItem.WorkoutItem) {
        viewModel.viewModelScope.launch { viewModel.planCompleted(workout) }
    }

    override fun onPlanReplace(workout: DayItem.WorkoutItem) {
        // planReplace is launched, and navigation follows at once without waiting for it to
        // finish.
        viewModel.viewModelScope.launch { viewModel.planReplace(workout) }
        // The source carries the scheduled workout's week number and id, with true, to the
        // workouts list.
        val source = WorkoutSource.Plan(workout.scheduledWorkout.weekNumber, workout.scheduledWorkout.id, true)
        findNavController().navigate(ActionPlanMainToWorkouts(source, NavArgsMarker()))
    }

    override fun onPlanReset(workout: DayItem.WorkoutItem) {
        viewModel.viewModelScope.launch { viewModel.planReset(workout) }
    }

    /** The "go premium" footer, shown while the plan's later weeks are locked. */
    override fun onUnlockPremium() {
        // Opens the paywall with the subscription client's connection state and the locked-plan
        // condition.
        PayWallActivity.start(requireContext(), get<Subscriptions>().isConnected(), UnlockCondition.LOCKED_PLAN, true)
    }

    /** The plan's feedback footer opens the feedback form. */
    override fun onFeedback() {
        // Launches the launcher created with the fragment, with PLAN as the feedback source.
        with(FeedbackActivity) { feedbackNavigator.launch(FeedbackSource.PLAN) }
    }
}
