package com.dormevan.thirtydayfitness.ui.liveview.closeconfirmation

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.feedback.ui.source.FeedbackSource

/**
 * The feedback form ([com.dormevan.thirtydayfitness.ui.feedback.FeedbackActivity]) is not in this build: it is
 * named, not linked. Its launcher runs `onSubmit` once the form is sent (a result of RESULT_OK).
 */
object NamedFeedbackActivity {
    class Launcher(val fragment: Fragment) {
        var onSubmit: (() -> Unit)? = null
        val activityLauncher: ActivityResultLauncher<Intent> =
            fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) onSubmit?.invoke()
            }
    }

    /** Must be called while the fragment is being created, before it is started. */
    fun createLauncher(fragment: Fragment) = Launcher(fragment)

    fun launch(launcher: Launcher, source: FeedbackSource, workoutId: String? = null, onSubmit: (() -> Unit)? = null) {
        launcher.onSubmit = onSubmit
        launcher.activityLauncher.launch(
            Intent().setClassName(launcher.fragment.requireContext(), "com.dormevan.thirtydayfitness.ui.feedback.FeedbackActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("SOURCE_KEY", source.value)
                .putExtra("WORKOUT_ID", workoutId)
        )
    }
}
