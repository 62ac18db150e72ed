package app.feedback.ui

import app.core.AnalyticsTracker
import app.feedback.ui.source.FeedbackSource
import com.dormevan.base.livedata.Event
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.koin.core.KoinComponent

class FeedbackViewModel(
    val source: FeedbackSource,
    val title: String?,
    val message: String?,
    val metrics: AnalyticsTracker
) : ViewModel(), KoinComponent {

    var draftText: String? = null
    val submitted = MutableLiveData(false)

    val errorEvent = MutableLiveData<Event<Boolean>>()

    val doneEvent = MutableLiveData<Event<Unit>>()

    fun finishIfSubmitted() {
        // A null value counts as not submitted, so the error path is taken.
        if (submitted.value == true) {
            doneEvent.value = Event(Unit)
        } else {
            // The false payload goes out whenever nothing has been submitted yet.
            errorEvent.value = Event(false)
        }
    }

    /** Keeps the typed text; [submitted] (the send button's state) tells whether there is any. */
    fun onTextChange(text: CharSequence?) {
        draftText = text?.toString()
        submitted.value = !text.isNullOrBlank()
    }

    /**
     * Sends the typed feedback with its source and the workout ([title]) or recipe ([message]) it is about,
     * as an analytics event; an empty text sends nothing.
     */
    fun onSendButtonClick() {
        val text = draftText?.trim().orEmpty()
        if (text.isEmpty()) return
        metrics.logEvent(
            "feedback_sent",
            listOfNotNull("source" to source.value, "feedback" to text, title?.let { "workout_id" to it }, message?.let { "recipe_id" to it }).toMap()
        )
        errorEvent.value = Event(true)
    }

    /** The discard dialog's confirmation: leaves without sending. */
    fun onDialogDiscardClick() {
        errorEvent.value = Event(false)
    }
}
