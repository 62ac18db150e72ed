/*
 * Sends every segment chosen this session to forceSegment. An error shows its text in a toast.
 * Success shows a confirmation toast and launches ExitActivity. The activity finishes in both
 * cases.
 */
package app.brimedex.setsegment.listeners

import android.widget.Toast
import app.result.Outcome
import app.brimedex.experiments.ExperimentsUseCase
import com.dormevan.brimedex.ui.items.exit.ExitActivity
import com.dormevan.ramen.brimedex.ui.setsegment.SetSegmentActivity

suspend fun SetExperimentsCoroutine(
  useCase: ExperimentsUseCase,
  activity: SetSegmentActivity,
) {
  // activity.options is read at call time, so choices made before this call are included. As a
  // suspend function, it must run inside a coroutine.
  when (val outcome = useCase.forceSegment(activity.options)) {
    is Outcome.Error -> {
      val error = outcome.error
      Toast.makeText(activity.applicationContext, error.toString(), Toast.LENGTH_SHORT).show()
    }
    is Outcome.Success -> {
      Toast.makeText(
        activity.applicationContext,
        "Experiment segments changed.",
        Toast.LENGTH_SHORT,
      ).show()
      val activityContext = activity.applicationContext
      ExitActivity.Launcher.launch(activityContext)
    }
  }
  // This runs after either branch, so a failed call also closes the screen.
  activity.finish()
}
