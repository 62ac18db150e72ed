/*
 * Runs a meal plan onboarding flow: a ViewPager2 whose pages change only when the view model's
 * page index changes, plus a progress bar, a back button and an exit button. The fragment wires
 * view model LiveData to three small observer and listener classes, each built with an integer
 * kind that selects its behavior. System back and the back icon both go to onBackPressed, and the
 * exit icon goes to dismiss. Dismiss events open an ad screen, and when that ad is dismissed the
 * flow either moves to the next page or raises the finished event on the last page.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.onboarding

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.args.ProgressCallback
import app.core.DismissAction
import app.extensions.navigateTo
import app.di.openConfirmationDialog
import app.main.navigation.MainNavigator
import app.mealplans.onboarding.DismissEventViewModel
import app.mealplans.onboarding.MealPlansPagerAdapter
import app.mealplans.onboarding.MealPlansViewModel
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.google.android.material.progressindicator.LinearProgressIndicator
import app.extensions.makeInvisible
import app.extensions.fadeOut
import app.extensions.fadeIn
import app.extensions.show
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MealPlansOnboardingFragment : Fragment(R.layout.meal_plans_onboarding_fragment), ProgressCallback {

    companion object {
        /**
         * Serves both as the first page index and as the kind 0 selector passed to the observer
         * and listener classes.
         */
        const val START_PAGE = 0
    }

    val viewModel: MealPlansViewModel by viewModel()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so a screen in the same activity
     * can post the ad dismiss events observed here.
     */
    private val adViewModel: DismissEventViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mainNavigator = requireActivity() as MainNavigator
        mainNavigator.onReset()

        val pagerAdapter = MealPlansPagerAdapter(this)
        val viewPager = requireView().findViewById<ViewPager2>(R.id.viewPager)
        // Swiping is disabled, so the page can change only through pageIndexLive in
        // PageStateObserver.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = pagerAdapter

        // Bound to viewLifecycleOwner, so the callback is removed with the view; system back
        // follows the same path as the back icon.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            onBackPressed = {
                viewModel.onBackPressed()
            }
        )

        viewModel.pageIndexLive.observe(viewLifecycleOwner, PageStateObserver<Int>(START_PAGE, this))
        viewModel.dismissEventsLive.observe(viewLifecycleOwner, NavigationObserver<Event<Unit>>(START_PAGE, this))
        viewModel.canGoBack.observe(viewLifecycleOwner, PageStateObserver<Boolean>(1, this))
        viewModel.popupEventsLive.observe(viewLifecycleOwner, PageStateObserver<Event<*>>(2, this))
        // Kind 1 is the ad dismissed path: it advances the page or finishes the onboarding.
        adViewModel.dismissEventsLive.observe(viewLifecycleOwner, NavigationObserver<Event<Unit>>(1, this))
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener(ClickHandler(START_PAGE, this))
        requireView().findViewById<ImageView>(R.id.exit).setOnClickListener(ClickHandler(1, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter from the pager once the view is torn down.
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = null
    }

    /**
     * Maps this callback to a cancel answer for the close popup; onYearChanged maps to close, and
     * onDayChanged does nothing.
     */
    override fun onWeekChanged(requestCode: Int) {
        viewModel.onPopupAnswered(DismissAction.CancelAction)
    }

    override fun onYearChanged(requestCode: Int) {
        viewModel.onPopupAnswered(DismissAction.CloseAction)
    }

    override fun onDayChanged(result: Int) { }

    // kind 0: page index, kind 1: back button visibility, kind 2: close popup requests
    class PageStateObserver<T>(
        private val kind: Int,
        private val fragment: MealPlansOnboardingFragment
    ): Observer<T> {
        /**
         * Any kind other than 0, 1 or 2 throws a NullPointerException.
         */
        override fun onChanged(argument: T) {
            return when (kind) {
                START_PAGE -> {
                    val page = argument as Int

                    // Animates to the page; the argument is cast to Int, so this kind must observe
                    // integer LiveData.
                    fragment.requireView().findViewById<ViewPager2>(R.id.viewPager)
                        .setCurrentItem(page, true)

                    // the onboarding consists of five pages
                    fragment.requireView()
                        .findViewById<LinearProgressIndicator>(R.id.pageIndicator)
                        .setProgressCompat((page + 1) * 100 / 5, true)

                    // The indicator is hidden on the fifth page (index 4) and shown on every other
                    // page, so it reappears when the user goes back from the last page.
                    if(page + 1 == 5){
                        fragment.requireView()
                            .findViewById<LinearProgressIndicator>(R.id.pageIndicator)
                            .fadeOut()
                    } else {
                        fragment.requireView()
                            .findViewById<LinearProgressIndicator>(R.id.pageIndicator)
                            .fadeIn()
                    }

                    Unit
                } 1 -> {
                    val canGoBack = argument as Boolean

                    // makeInvisible is used when going back is not allowed.
                    if(canGoBack){
                        fragment.requireView().findViewById<ImageView>(R.id.back)
                            .show()
                    } else {
                        fragment.requireView().findViewById<ImageView>(R.id.back)
                            .makeInvisible()
                    }

                    Unit
                } 2 -> {
                    // The dialog opens only while contentIfNotHandled yields a value, so a
                    // consumed event does not open it again.
                    val dialogEvent = argument as Event<*>
                    dialogEvent.getContentIfNotHandled() ?: return

                    val closeAction = fragment.getString(R.string.meal_plan_onboarding_close_popup_close_action)
                    val cancelAction = fragment.getString(R.string.meal_plan_onboarding_close_popup_cancel_action)
                    val message = fragment.getString(R.string.meal_plan_onboarding_close_popup_message)
                    val title = fragment.getString(R.string.meal_plan_onboarding_close_popup_title)

                    // Request code 319 tags this dialog; the close text is the first argument and
                    // the cancel text is the second.
                    fragment.openConfirmationDialog(
                        closeAction,
                        cancelAction,
                        message = message,
                        title = title,
                        cancelable = true,
                        requestCode = 319
                    )

                    Unit
                } else -> throw NullPointerException()
            }
        }

    }

    // kind 0: open the meal plans ad, kind 1: ad dismissed
    class NavigationObserver<T>(
        private val kind: Int,
        private val fragment: MealPlansOnboardingFragment
    ): Observer<T> {

        @Suppress("UNCHECKED_CAST")
        override fun onChanged(argument: T) {
            return when (kind) {
                // Navigation runs once per event, because getContentIfNotHandled gives null after
                // the first read, for example after a configuration change.
                START_PAGE -> {
                    val event = argument as Event<Unit>
                    event.getContentIfNotHandled()?.let {
                        navigateTo(
                            fragment,
                            MealPlansOnboardingFragmentDirections.actionMealPlansOnboardingToMealPlansAd()
                        )
                    }
                    Unit
                }
                1 -> {
                    val event = argument as Event<Unit>
                    event.getContentIfNotHandled()?.let {
                        when {
                            // On the last page, a dismissed ad ends the onboarding instead of
                            // moving forward.
                            fragment.viewModel.isOnLastPage() -> {
                                fragment.viewModel.onboardingFinishedEvent.value = Event(Unit)
                            }
                            else -> {
                                // Reads and writes pageIndex directly, so the page change comes
                                // back through pageIndexLive; the !! throws if pageIndex has no
                                // value yet.
                                fragment.viewModel.pageIndex.value =
                                    fragment.viewModel.pageIndex.value!! + 1
                            }
                        }
                    }
                    Unit
                }
                else -> throw NullPointerException()
            }
        }
    }

    // kind 0: back button, kind 1: exit button
    class ClickHandler(
        private val kind: Int,
        private val fragment: MealPlansOnboardingFragment
    ): View.OnClickListener {
        /**
         * Kind 0 is the back icon and kind 1 is the exit icon; any other kind throws a
         * NullPointerException.
         */
        override fun onClick(view: View?) {
            return when (kind) {
                START_PAGE -> {
                    fragment.viewModel.onBackPressed()
                }
                1 -> {
                    fragment.viewModel.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }
}
