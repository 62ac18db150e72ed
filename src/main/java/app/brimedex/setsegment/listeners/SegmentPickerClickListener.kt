/*
 * Opens a segment-choice dialog for the experiment tapped in an earlier list, preselecting the
 * segment already chosen or the experiment's current one. The tapped position selects an entry of
 * availableExperiments. Its segments fill a read-only drop-down whose entries read "index - name".
 * A single selectedItem holder is shared by the drop-down's item listener and the positive
 * button's listener. Confirming passes the choice to SegmentSelectionCallback, which records it in
 * activity.options, the map later sent by SetExperimentsCoroutine.
 */
package app.brimedex.setsegment.listeners

import android.content.DialogInterface
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import app.dialog.listeners.DismissClickListenerB
import app.dialog.listeners.SelectItemClickListener
import app.dialog.listeners.SelectionConfirmListener
import app.brimedex.experiments.ExperimentsUseCase
import app.brimedex.experiments.model.ExperimentResult
import com.dormevan.ramen.brimedex.ui.setsegment.SetSegmentActivity
import com.dormevan.thirtydayfitness.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.Ref

class SegmentPickerClickListener(
  private val activity: SetSegmentActivity,
  private val useCase: ExperimentsUseCase,
  private val availableExperiments: List<ExperimentResult>,
) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface?, which: Int) {
    // which is used directly as a position in availableExperiments.
    val experiment = availableExperiments[which]
    val experimentName = experiment.name

    // A segment already chosen in this session wins over the experiment's own one
    val currentIndex = activity.options[experimentName] ?: when (experiment) {
      is ExperimentResult.Active -> experiment.segment.index
      is ExperimentResult.Inactive -> experiment.segment.index
      is ExperimentResult.NotSegmented -> null
      is ExperimentResult.Invalid -> experiment.segment.index
    }
    // NotSegmented and Invalid have no segment name of their own, so a fixed text stands in for
    // the preset label.
    var currentSegment: String? = when (experiment) {
      is ExperimentResult.Active -> experiment.segment.name
      is ExperimentResult.Inactive -> experiment.segment.name
      is ExperimentResult.NotSegmented -> "Not segmented"
      is ExperimentResult.Invalid -> "Invalid"
    }
    // Inactive experiments offer no entries, so their drop-down list is empty. If two segments
    // share a name, toMap keeps the later index.
    val segmentOptions: Map<String, Int> = when (experiment) {
      is ExperimentResult.Active -> experiment.segments.map { Pair(it.name, it.index) }.toMap()
      is ExperimentResult.Inactive -> emptyMap()
      is ExperimentResult.NotSegmented -> experiment.segments.map { Pair(it.name, it.index) }.toMap()
      is ExperimentResult.Invalid -> experiment.segments.map { Pair(it.name, it.index) }.toMap()
    }
    // A segment named "control" with index 0 becomes "0 - control".
    val items = segmentOptions.map { entry -> "${entry.value} - ${entry.key}" }
    // The prefix is added only when an index is known. Index 1 with name "B" gives "1 - B".
    // NotSegmented with no session choice keeps "Not segmented".
    if (currentIndex != null) {
      currentSegment = "$currentIndex - $currentSegment"
    }

    val selectionCallback = SegmentSelectionCallback(activity, experimentName, useCase, availableExperiments)
    val cancelTitle = activity.getString(R.string.cancel)
    val cancelListener = SetSegmentConfirmClickListener(activity, useCase, availableExperiments)

    val segmentTitle = "Select the new segment below"
    // The holder starts as (null, null) so the confirm listener sees an empty choice until
    // something is set.
    val selectedItem = Ref.ObjectRef<Pair<Int?, String?>>()
    selectedItem.element = Pair<Int?, String?>(null, null)
    val builder = MaterialAlertDialogBuilder(activity)
    // The dialog cannot be cancelled from outside, so it closes only through its buttons.
    builder.setCancelable(false)
    builder.setMessage(segmentTitle)
    builder.setTitle(experimentName)

    // The dialog supplies the container, so the layout is inflated with no parent.
    val view = activity.layoutInflater.inflate(R.layout.drop_down_alert_dialog, null)
    (view.findViewById<View>(R.id.dropDownLayout) as TextInputLayout).hint = "Segment"
    val dropDown = view.findViewById<View>(R.id.dropDownList) as AutoCompleteTextView
    dropDown.setAdapter(ArrayAdapter(activity, R.layout.drop_down_item, items))
    // An input type of 0 (TYPE_NULL) blocks keyboard editing, so the value comes only from the
    // list.
    dropDown.inputType = 0
    if (currentSegment != null) {
      dropDown.setText(currentSegment, false)
      // The preset label is stored with 0 as its first element, so the holder is not empty before
      // any tap.
      selectedItem.element = Pair<Int?, String?>(0, currentSegment)
    }
    dropDown.setOnItemClickListener(SelectItemClickListener(selectedItem, items, null))

    builder.setView(view)
    // The confirm listener reads the holder when pressed, so it sees the latest tap.
    builder.setPositiveButton("Set segment", SelectionConfirmListener(selectionCallback, selectedItem))
    if (cancelTitle != null) {
      builder.setNegativeButton(cancelTitle, cancelListener)
    } else if (cancelTitle != null) {
      builder.setNegativeButton(cancelTitle as CharSequence?, DismissClickListenerB.ins)
    }
    val alertDialog = builder.create()
    alertDialog.show()
  }
}
