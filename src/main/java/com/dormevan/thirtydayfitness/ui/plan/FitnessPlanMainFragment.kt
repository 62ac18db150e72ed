/*
 * Shows the fitness plan as a horizontal pager of weeks and keeps the pager, two view models and
 * analytics in step. The adapter takes its week count from the main view model's state, once
 * before it is attached and again on every later change. Each page selection is written to both
 * view models and, after the first one, logged with its week offset. Events from the shared plan
 * view model ask the main view model for an adjacent week index, which is posted as an (index,
 * animate) event that moves the pager.
 */
package com.dormevan.thirtydayfitness.ui.plan

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.feature.home.FitnessPlanEventViewModel
import app.feature.home.FitnessPlanMainViewModel
import app.feature.home.WeekPagerAdapter
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.domain.fitnessplans.FitnessPlanState
import app.extensions.trackEvent
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FitnessPlanMainFragment : Fragment(R.layout.fitness_plan_main_fragment) {

    private lateinit var adapter: WeekPagerAdapter

    /**
     * Obtained through sharedViewModel, so it is the activity-scoped instance, and its events and
     * pendingWeek are shared with other screens of that activity.
     */
    private val planViewModel: FitnessPlanEventViewModel by sharedViewModel()
    private val mainViewModel: FitnessPlanMainViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fitness_plan_week_pager = view.findViewById<ViewPager2>(R.id.fitness_plan_week_pager)
        //view pager
        adapter = WeekPagerAdapter(this)

        //keep adapter updated
        mainViewModel.state.value?.let {
            // Syncing before the adapter is attached lets the pager start with the known week
            // count; if state has no value yet, the adapter keeps the count it was built with.
            if (adapter.weekCount != it.count) {
                adapter.weekCount = it.count
                adapter.notifyDataSetChanged()
            }
        }

        fitness_plan_week_pager.adapter = adapter

        fitness_plan_week_pager.offscreenPageLimit = 1

        fitness_plan_week_pager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {

                // Lives in the callback object, so it starts over each time the view is recreated
                // and a new callback is registered.
                private var isFirstSelection = true

                override fun onPageSelected(position: Int) {
                    mainViewModel.selectedWeek = position

                    // the initial page selection is not tracked
                    if (!isFirstSelection) {
                        // Position indexes allWeekKinds directly, so that list must follow the
                        // pager's page order; nothing is logged while the repository state is
                        // null.
                        mainViewModel.useCase.planRepository.state.value?.let { state ->
                            val week = state.allWeekKinds[position]
                            // Signed distance from the current week: a PastWeek with offset 2
                            // gives -2, and a FutureWeek with offset 3 gives 3.
                            val offset = when (week) {
                                FitnessPlanState.WeekKind.CurrentWeek -> 0
                                is FitnessPlanState.WeekKind.PastWeek -> -week.offset
                                is FitnessPlanState.WeekKind.FutureWeek -> week.offset
                            }

                            mainViewModel.metrics.analytics.trackEvent("plan_week_explored", mapOf(
                                "current_plan_week_number" to position,
                                "plan_week_offset" to offset
                            ))
                        }
                    }

                    // Unlike the analytics event, pendingWeek is updated on the first selection
                    // too.
                    planViewModel.pendingWeek = position
                    isFirstSelection = false
                }
            }
        )

        planViewModel.events.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                val nextWeekIndex = mainViewModel.adjacentWeekIndex(true)
                nextWeekIndex?.let { mainViewModel.events.value = Event(nextWeekIndex to true) }
            }
        }

        planViewModel.navigationEvents.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                val nextWeekIndex = mainViewModel.adjacentWeekIndex(false)
                // A null index leaves the pager where it is; otherwise the (index, true) pair is
                // applied with animation by the events observer below.
                nextWeekIndex?.let { mainViewModel.events.value = Event(nextWeekIndex to true) }
            }
        }

        //observe fitness state
        mainViewModel.state.observe(viewLifecycleOwner) {
            if (adapter.weekCount != it.count) {
                adapter.weekCount = it.count
                adapter.notifyDataSetChanged()
            }
        }

        //observe events
        mainViewModel.events.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { (index, animate) ->
                fitness_plan_week_pager.setCurrentItem(index, animate)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val INITIAL_WEEK_INDEX = 0
    }
}
