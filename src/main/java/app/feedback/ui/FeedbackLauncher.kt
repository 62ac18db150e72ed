package app.feedback.ui

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.dormevan.base.livedata.Event
import e0.b.e.c

/**
 * Bundles the fragment, its intent launcher and the result stream so they travel together.
 */
data class FeedbackLauncher(
    val fragment: Fragment,
    val activityLauncher: c<Intent>,
    val resultLiveData: LiveData<Event<Unit>>,
)
