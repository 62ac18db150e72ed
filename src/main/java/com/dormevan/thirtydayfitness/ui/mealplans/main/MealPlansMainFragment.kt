/*
 * Builds the meal-plans screen: a ViewPager2 linked to a tab strip, header buttons, a header that
 * fades as it collapses, and observers on the injected view model. Clicks and page changes go into
 * the view model through handleEvent. Its events come back through EventObserver kinds 0–3, which
 * navigate, and through an inline observer that shows a snackbar. The page callback is a field
 * that outlives the view, so it is registered at the end of onViewCreated and then unregistered,
 * with its position reset, in onDestroyView.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.di.LaunchActivity
import app.extensions.setStatusBarColor2
import app.feature.workout.session.MealPlanEvent
import app.feature.workout.session.MealPlansMainViewModel
import app.feature.workout.session.MealPlansPagerAdapter
import app.feature.workout.session.SnackbarActionListener
import app.main.navigation.MainNavigator
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.android.ext.android.inject

class MealPlansMainFragment : Fragment(R.layout.meal_plans_main_fragment) {
  /**
   * Public so ClickListener and EventObserver can reach it after casting their target.
   */
  val viewModel: MealPlansMainViewModel by inject()

  private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
    var lastPosition: Int = 0
    override fun onPageSelected(position: Int) {
      // Sends an event only on a real change: a repeat onPageSelected(0) while lastPosition is 0
      // sends nothing, while a move to 1 sends OnMealPlanViewToggled(1) and records 1.
      if (position != lastPosition) {
        viewModel.handleEvent(MealPlanEvent.OnMealPlanViewToggled(position))
      }
      lastPosition = position
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (requireActivity() as MainNavigator).onRefresh()
    val statusBarColor = ResourcesCompat.getColor(resources, android.R.color.transparent, activity?.theme)
    (activity as? LaunchActivity)?.setStatusBarColor2(statusBarColor)

    // Fades the header controls out as the app bar collapses.
    requireView().findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
      override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // verticalOffset runs from 0 down to -totalScrollRange, so an offset of -150 with a range
        // of 300 gives 0.5, and each control is drawn at half opacity.
        val offsetAlpha = Math.abs(verticalOffset.toFloat() / appBarLayout!!.totalScrollRange)
        requireView().findViewById<TextView>(R.id.mealplans_title)?.alpha = 1 - offsetAlpha
        requireView().findViewById<ImageView>(R.id.mealplans_settings)?.alpha = 1 - offsetAlpha
        requireView().findViewById<ImageView>(R.id.mealplans_recipes)?.alpha = 1 - offsetAlpha
      }
    })

    requireView().findViewById<ImageView>(R.id.mealplans_recipes).setOnClickListener(
      ClickListener(0, this))

    requireView().findViewById<ViewPager2>(R.id.mealplans_viewpager).apply {
      adapter = MealPlansPagerAdapter(this@MealPlansMainFragment)
      // Swiping is off, so pages change only when a tab is selected.
      isUserInputEnabled = false
      offscreenPageLimit = 1
    }

    TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.mealplans_tablayout),
      requireView().findViewById<ViewPager2>(R.id.mealplans_viewpager)) { tab, position ->
      when (position) {
        0 -> tab.setText(getString(R.string.plan_week_today))
        1 -> tab.setText(getString(R.string.meal_plan_view_header_schedule_tab))
      }
    }.attach()

    requireView().findViewById<ImageView>(R.id.mealplans_settings).setOnClickListener(
      ClickListener(1, this))

    // The number picks the EventObserver branch, and the type argument matches each LiveData's
    // Event payload.
    viewModel.snackBarEvents.observe(viewLifecycleOwner, EventObserver<Unit>(0, this))
    viewModel.bannerVisible.observe(viewLifecycleOwner, EventObserver<Boolean>(1, this))
    viewModel.snackBarVisible.observe(viewLifecycleOwner, EventObserver<Boolean>(2, this))
    viewModel.cookbookEvents.observe(viewLifecycleOwner, EventObserver<Unit>(3, this))

    viewModel.updatedSnackBarEvents.observe(viewLifecycleOwner, Observer<Event<Unit>> { event ->
      event.getContentIfNotHandled()?.run {
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed; SnackbarActionListener
        // receives both the snackbar and this fragment to handle the action.
        val snackbar = Snackbar.make(requireView(),
          requireView().resources.getText(R.string.meal_plan_smart_banner_description),
          Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(R.string.meal_plan_smart_banner_ok,
          SnackbarActionListener(snackbar, this@MealPlansMainFragment))
        snackbar.show()
      }
    })
    requireView().findViewById<ViewPager2>(R.id.mealplans_viewpager).registerOnPageChangeCallback(
      pageChangeCallback)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Reset so the view that is rebuilt next compares page changes against 0 rather than the old
    // view's page.
    pageChangeCallback.lastPosition = 0
    requireView().findViewById<ViewPager2>(R.id.mealplans_viewpager).unregisterOnPageChangeCallback(
      pageChangeCallback)
  }
}
