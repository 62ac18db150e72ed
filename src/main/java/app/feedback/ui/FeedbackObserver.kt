package app.feedback.ui

import androidx.fragment.app.Fragment
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.util.ActionDoneDialogFragment
import e0.s.g0_2

class FeedbackObserver<T>(
    private val fragment: Fragment,
    launcher: FeedbackLauncher,
    private val onSubmit: (() -> Unit)?
) : g0_2<Event<Unit>> {
    override fun a(event: Event<Unit>) {
        // contentIfNotHandled yields the payload once, so a redelivered event after rotation does
        // not show the thanks dialog a second time.
        event.contentIfNotHandled?.let {
            ActionDoneDialogFragment.launch(
                fragment,
                fragment.getString(R.string.live_feedback_thanks_feedback),
                R.drawable.ic_thanks
            ) {
                // Runs only after the dialog's completion callback; a null onSubmit just closes
                // the dialog.
                onSubmit?.invoke()
            }
        }
    }
}
