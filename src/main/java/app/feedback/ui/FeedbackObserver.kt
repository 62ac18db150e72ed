/*
 * Observes feedback result events and, for each event whose content has not been handled, shows
 * the thanks dialog with its icon on the fragment, then runs the optional submit callback.
 */
package app.feedback.ui

import androidx.fragment.app.Fragment
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import androidx.lifecycle.Observer
import com.dormevan.thirtydayfitness.util.ActionDoneDialogFragment.Companion.launchActionDone

class FeedbackObserver(
    private val fragment: Fragment,
    launcher: FeedbackLauncher,
    private val onSubmit: (() -> Unit)?
) : Observer<Event<Unit>> {
    override fun onChanged(event: Event<Unit>) {
        event.getContentIfNotHandled()?.let {
            fragment.launchActionDone(
                fragment.getString(R.string.live_feedback_thanks_feedback),
                R.drawable.ic_thanks
            ) {
                // Passed to launchActionDone as its trailing lambda rather than called directly; a
                // null onSubmit makes it a no-op.
                onSubmit?.invoke()
            }
        }
    }
}
