/*
 * Receives the confirmed segment for one experiment and stores its index in activity.options under
 * the experiment name it was built with. A missing index shows a toast instead. In both cases the
 * experiment picker reopens, so further experiments can be changed before applying.
 */
package app.brimedex.setsegment.listeners

import android.content.DialogInterface
import android.widget.Toast
import app.dialog.listeners.ItemDialogCallback
import app.brimedex.experiments.ExperimentsUseCase
import app.brimedex.experiments.model.ExperimentResult
import com.dormevan.ramen.brimedex.ui.setsegment.SetSegmentActivity

class SegmentSelectionCallback(
  private val activity: SetSegmentActivity,
  private val segmentTitle: String,
  private val useCase: ExperimentsUseCase,
  private val availableExperiments: List<ExperimentResult>,
) : ItemDialogCallback {

  override fun onDialogItem(
    dialog: DialogInterface,
    which: Int,
    index: Int?,
    name: String,
  ) {
    if (index != null) {
      // Picking again for the same experiment replaces the earlier index.
      activity.options[segmentTitle] = index
    } else {
      Toast.makeText(
        activity.applicationContext,
        "Selected segment is not valid",
        Toast.LENGTH_SHORT,
      ).show()
    }
    activity.showExperimentPicker(
      useCase,
      availableExperiments,
    )
  }
}
