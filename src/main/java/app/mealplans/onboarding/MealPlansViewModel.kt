/*
 * Drives the meal plan onboarding flow. The current page lives in pageIndex, and mapping it
 * records whether onboarding is done. A back or dismiss request either steps back one page, shows
 * a confirmation popup, or emits a dismiss event. The popup's answer is tracked, and a close
 * answer also dismisses.
 */
package app.mealplans.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.core.AnalyticsTracker
import app.core.DismissAction
import app.data.plan.MealPlansSettingsManager
import app.extensions.trackEvent
import com.dormevan.base.livedata.Event

class MealPlansViewModel(
    private val mealPlansSettingsManager: MealPlansSettingsManager,
    private val metrics: AnalyticsTracker
) : ViewModel() {
    val pageIndex = MutableLiveData<Int>(0)

    /**
     * The map only runs while pageIndexLive has an active observer, so persisting onboarding
     * progress depends on one. Reaching page 4 also calls save.
     */
    val pageIndexLive =
        pageIndex.map {
            val onLastPage = isOnLastPage()
            mealPlansSettingsManager.saveOnboardingDone(onLastPage)
            if (onLastPage) {
                mealPlansSettingsManager.save()
            }

            it
        }

    private val dismissEvents = MutableLiveData<Event<Unit>>()
    val dismissEventsLive: LiveData<Event<Unit>> = dismissEvents

    /** Set when the shared dismiss request arrives on the last page. */
    val onboardingFinishedEvent = MutableLiveData<Event<Unit>>()

    val canGoBack: LiveData<Boolean> = pageIndex.map { it > 0 }

    private val popupEvents = MutableLiveData<Event<Unit>>()
    val popupEventsLive: LiveData<Event<Unit>> = popupEvents

    /**
     * Index 4 is the last of the adapter's five pages.
     */
    fun isOnLastPage(): Boolean = pageIndex.value == 4

    fun onBackPressed() {
        // On the first page, back behaves like dismiss instead of moving below index 0.
        if (pageIndex.value == 0) {
            dismiss()
        } else {
            pageIndex.value = pageIndex.value!! - 1
        }
    }

    fun dismiss() {
        if (isOnLastPage()) {
            metrics.mealPlansMetrics.analytics.trackEvent("onboarding_meals_start_plan_dismiss")
            dismissEvents.value = Event(Unit)
        } else {
            metrics.mealPlansMetrics.analytics.trackEvent("onboarding_meal_plan_dismiss_popup_displayed")
            popupEvents.value = Event(Unit)
        }
    }

    fun onPopupAnswered(answer: DismissAction) {
        metrics.mealPlansMetrics.analytics.trackEvent(
            "onboarding_meal_plan_dismiss_popup_answered",
            mapOf("onboarding_meal_plan_dismiss_popup_answer" to answer.value),
        )
        // Only a close answer leaves. Settings are refreshed first, and then observers are told to
        // dismiss.
        if (answer is DismissAction.CloseAction) {
            mealPlansSettingsManager.refreshSettings()
            dismissEvents.value = Event(Unit)
        }
    }
}
