/*
 * Groups a fragment with an activity result launcher for intents and the one-shot event live data
 * that carries feedback results.
 */
package app.feedback.ui

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.dormevan.base.livedata.Event
import androidx.activity.result.ActivityResultLauncher

data class FeedbackLauncher(
    val fragment: Fragment,
    val activityLauncher: ActivityResultLauncher<Intent>,
    val resultLiveData: LiveData<Event<Unit>>,
)
