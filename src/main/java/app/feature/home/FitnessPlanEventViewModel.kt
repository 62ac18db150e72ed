package app.feature.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AnalyticsTracker
import com.dormevan.base.livedata.Event

// Stores the one-off events in the fitness plan UI
class FitnessPlanEventViewModel(
    private val metrics: AnalyticsTracker,
) : ViewModel() {
    /**
     * Holds a week to apply later; meaningful only while isPending is true.
     */
    var pendingWeek: Int = 0

    var isPending: Boolean = false

    val events = MutableLiveData<Event<Unit>>()

    val navigationEvents = MutableLiveData<Event<Unit>>()
}
