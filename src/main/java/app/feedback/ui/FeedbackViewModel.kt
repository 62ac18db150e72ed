package app.feedback.ui

import app.core.AnalyticsTracker
import app.feedback.ui.source.FeedbackSource
import com.dormevan.base.livedata.Event
import e0.s.f0
import e0.s.q0

class FeedbackViewModel(
    val source: FeedbackSource,
    val title: String?,
    val message: String?,
    val metrics: AnalyticsTracker
) : q0(), m0.a.c.d {

    var draftText: String? = null
    val submitted = f0(false)

    val errorEvent = f0<Event<Boolean>>()

    val doneEvent = f0<Event<Unit>>()

    fun finishIfSubmitted() {
        // A null value counts as not submitted, so the error path is taken.
        if (submitted.d() == true) {
            doneEvent.l(Event(Unit))
        } else {
            // The false payload goes out whenever nothing has been submitted yet.
            errorEvent.l(Event(false))
        }
    }
}
