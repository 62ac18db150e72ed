/*
 * Lets a user pick experiment segments: onCreate fetches experiments through
 * ExperimentsUseCaseImpl built on the static oracle, then shows an error notice, a no-experiments
 * notice or a picker dialog. The picker lists only entries that are not Inactive and hands the
 * same filtered list and use case to its item and Save listeners, while Cancel, cancel and dismiss
 * events go to listeners bound to this activity. oracle must be assigned before launch; otherwise
 * the activity finishes immediately.
 */
package com.dormevan.ramen.brimedex.ui.setsegment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.analytics.Oracle
import app.result.Outcome
import app.brimedex.experiments.ExperimentsUseCase
import app.brimedex.experiments.ExperimentsUseCaseImpl
import app.brimedex.experiments.model.ExperimentResult
import app.brimedex.setsegment.listeners.SegmentPickerClickListener
import app.brimedex.setsegment.listeners.SetSegmentApplyClickListener
import app.brimedex.setsegment.listeners.SetSegmentCancelListener
import app.brimedex.setsegment.listeners.SetSegmentDismissFinishListener
import app.brimedex.setsegment.listeners.SetSegmentDismissListener
import app.brimedex.setsegment.listeners.SetSegmentDoneClickListener
import app.brimedex.setsegment.listeners.SetSegmentFinishClickListener
import app.brimedex.setsegment.listeners.SetSegmentOkListener
import com.dormevan.thirtydayfitness.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class SetSegmentActivity : AppCompatActivity() {
    val options: MutableMap<String, Int> = mutableMapOf()

    companion object {
        @JvmField
        var oracle: Oracle? = null
    }

    fun showExperimentPicker(
        experimentsUseCase: ExperimentsUseCase,
        experiments: List<ExperimentResult>
    ) {
        // The item labels and SegmentPickerClickListener share this filtered list, so list
        // positions line up: from [A active, B Inactive, C active] the dialog shows A and C, and
        // position 1 means C.
        val activeExperiments = experiments.filter { it !is ExperimentResult.Inactive }
        MaterialAlertDialogBuilder(this).apply {
            setTitle("Experiments")
            setPositiveButton("Save", SetSegmentApplyClickListener(this@SetSegmentActivity, experimentsUseCase))
            setNegativeButton(
                "Cancel", SetSegmentFinishClickListener(this@SetSegmentActivity)
            )
            setOnCancelListener(SetSegmentCancelListener(this@SetSegmentActivity))
            setItems(
                activeExperiments.map { it.name }.toTypedArray(),
                SegmentPickerClickListener(
                    this@SetSegmentActivity, experimentsUseCase, activeExperiments
                ),
            )
            // Back presses and outside touches do not dismiss the picker.
            setCancelable(false)
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.empty_activity)
        if (oracle == null) {
            finish()
            return
        }

        val experimentsUseCase = ExperimentsUseCaseImpl(oracle!!)
        // experiments() is awaited on the main thread inside the lifecycle scope, so the dialogs
        // are built on the UI thread and the request stops if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            when (val result = experimentsUseCase.experiments()) {
                is Outcome.Error -> {
                    // show() returns the created dialog, so the dismiss listener is attached to
                    // the dialog on screen rather than to the builder.
                    MaterialAlertDialogBuilder(this@SetSegmentActivity)
                        .setTitle("Attention")
                        .setMessage("Something went wrong: ${result.error}.")
                        .setPositiveButton("OK", SetSegmentDoneClickListener(this@SetSegmentActivity))
                        .show()
                        .setOnDismissListener(SetSegmentDismissFinishListener(this@SetSegmentActivity))
                }

                is Outcome.Success -> {
                    val experiments = result.value

                    // Checks the unfiltered list; a null or empty value shows a notice and returns
                    // before the picker, while inactive entries are removed only later, in
                    // showExperimentPicker.
                    if (experiments.isNullOrEmpty()) {
                        MaterialAlertDialogBuilder(this@SetSegmentActivity)
                            .setTitle("Attention")
                            .setMessage("There are no compatible active experiments for the user. The user is not segmented in any experiment.")
                            .setPositiveButton("OK", SetSegmentOkListener(this@SetSegmentActivity))
                            .show()
                            .setOnDismissListener(SetSegmentDismissListener(this@SetSegmentActivity))
                        return@launch
                    }

                    showExperimentPicker(experimentsUseCase, experiments)
                }
            }
        }
    }
}
