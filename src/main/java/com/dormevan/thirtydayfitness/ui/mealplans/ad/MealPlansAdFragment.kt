/*
 * Shows the meal plans ad as a swipeable pager with a tab indicator and leads into the meal plan
 * onboarding. The view model holds the shared state. The pager writes the selected page and
 * whether a scroll is in progress into it, and an observer moves the pager to the view model's
 * distinctPageIndex. Clicking start records a metric, marks the ad seen and posts an event whose
 * observer navigates to the done action. A second event stream navigates to the onboarding.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.ad

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.ActionOnlyNavDirections
import androidx.viewpager2.widget.ViewPager2
import app.extensions.navigateTo
import app.main.navigation.MainNavigator
import app.mealplans.ad.ActionMealPlansDone
import app.mealplans.ad.MealPlansAdPagerAdapter
import app.mealplans.ad.MealPlansAdViewModel
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.viewModel

class MealPlansAdFragment : Fragment(R.layout.meal_plans_ad_fragment) {

    val viewModel: MealPlansAdViewModel by viewModel()

    /**
     * The host activity must implement MainNavigator, or the cast throws ClassCastException;
     * onRefresh runs on every view creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (requireActivity() as MainNavigator).onRefresh()

        //pager
        requireView().findViewById<ViewPager2>(R.id.viewPager).apply {
            // The adapter must be set before TabLayoutMediator.attach, which throws
            // IllegalStateException when the pager has no adapter. Its empty configure lambda
            // leaves the tabs blank.
            adapter = MealPlansAdPagerAdapter(this@MealPlansAdFragment)
        }

        //indicator
        TabLayoutMediator(requireView().findViewById(R.id.tabBar),
                requireView().findViewById<ViewPager2>(R.id.viewPager)) { _, _ -> }.attach()

        // track scrolls from user
        requireView().findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    // Auto scroll is enabled only in SCROLL_STATE_IDLE; dragging and settling both
                    // fall into else and disable it.
                    override fun onPageScrollStateChanged(state: Int) {
                        when (state) {
                            ViewPager2.SCROLL_STATE_IDLE -> {
                                viewModel.autoScrollEnabled = true
                            }
                            else -> {
                                viewModel.autoScrollEnabled = false
                            }
                        }
                    }

                    override fun onPageSelected(position: Int) {
                        // Fires for user swipes and for the setCurrentItem call made by the
                        // distinctPageIndex observer alike.
                        viewModel.pageIndex.value = position
                    }
                }
        )

        // start the meal plan onboarding on click
        requireView().findViewById<TextView>(R.id.startMealPlanOnboarding).setOnClickListener {
            // The event is posted last, after the metric and the seen flag; the adEvents observer
            // turns it into navigation.
            viewModel.apply {
                metrics.trackMealPlanStarted()
                settingsManager.markAdSeen()
                mutableAdEvents.value = Event(Unit)
            }
        }

        viewModel.adEvents.observe(viewLifecycleOwner) {
            // Navigation runs only when getContentIfNotHandled returns content, with
            // isChangeAnswersMode set to true in the arguments.
            it.getContentIfNotHandled()?.let { _ ->
                navigateTo(ActionMealPlansDone().apply {
                    arguments["isChangeAnswersMode"] = true
                })
            }
        }

        viewModel.exposedAdEvents.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                navigateTo(ActionOnlyNavDirections(R.id.action_meal_plans_onboarding))
            }
        }

        viewModel.distinctPageIndex.observe(viewLifecycleOwner) {
            // Smooth-scrolls to the index, which in turn triggers onPageSelected and writes
            // pageIndex.
            requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(it, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter, which was built with this fragment, from the pager.
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = null
    }


}
