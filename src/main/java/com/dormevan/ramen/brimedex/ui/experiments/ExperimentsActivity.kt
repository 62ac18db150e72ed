/*
 * Runs the experiments query once, on the main thread, and turns its Outcome into one of three
 * dialogs: an error message, a notice that the list is empty, or the list itself. Each dialog gets
 * its own pair of listeners, one for its button and one for dismissal or cancel.
 */
package com.dormevan.ramen.brimedex.ui.experiments

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.analytics.Oracle
import app.brimedex.experiments.ExperimentsUseCaseImpl
import app.brimedex.experiments.listeners.ExperimentsCancelListener
import app.brimedex.experiments.listeners.ExperimentsCloseClickListener
import app.brimedex.experiments.listeners.ExperimentsDismissListener
import app.brimedex.experiments.listeners.ExperimentsDoneClickListener
import app.brimedex.experiments.listeners.ExperimentsFinishClickListener
import app.brimedex.experiments.listeners.ExperimentsFinishDismissListener
import app.brimedex.experiments.model.ExperimentResult
import app.result.Outcome
import com.dormevan.thirtydayfitness.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shows the backend's experiments with the segment this user is in ("name: index - segment"),
 * read only; SetSegmentActivity changes them.
 */
class ExperimentsActivity : AppCompatActivity() {

    /**
     * This lives in the companion, so it outlives any single activity. It is read once per
     * onCreate, so it must be set before the screen is started.
     */
    companion object {
        /** Set by ExperimentsItem before it starts this screen. */
        var oracle: Oracle? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.empty_activity)
        // Without an Oracle there is nothing to query, so the activity finishes straight away.
        val oracle = oracle ?: return finish()

        // lifecycleScope cancels the query if the activity is destroyed first, so no dialog is
        // built after that.
        lifecycleScope.launch(Dispatchers.Main) {
            // Only the list dialog uses a cancel listener; the error and empty dialogs set a
            // dismiss listener after show().
            when (val result = ExperimentsUseCaseImpl(oracle).experiments()) {
                is Outcome.Error -> MaterialAlertDialogBuilder(this@ExperimentsActivity)
                    .setTitle("Attention")
                    .setMessage("Something went wrong: ${result.error}.")
                    .setPositiveButton("OK", ExperimentsDoneClickListener(this@ExperimentsActivity))
                    .show()
                    .setOnDismissListener(ExperimentsFinishDismissListener(this@ExperimentsActivity))

                is Outcome.Success -> if (result.value.isEmpty()) {
                    MaterialAlertDialogBuilder(this@ExperimentsActivity)
                        .setTitle("Attention")
                        .setMessage("There are no active experiments.")
                        .setPositiveButton("OK", ExperimentsFinishClickListener(this@ExperimentsActivity))
                        .show()
                        .setOnDismissListener(ExperimentsDismissListener(this@ExperimentsActivity))
                } else {
                    // No item listener is passed, so tapping a row has no action. For example, an
                    // Active result for "paywall" in segment 1 named "b" shows "paywall: 1 - b".
                    MaterialAlertDialogBuilder(this@ExperimentsActivity)
                        .setTitle("Experiments")
                        .setItems(result.value.map { "${it.name}: ${it.segmentLabel()}" }.toTypedArray(), null)
                        .setPositiveButton("Close", ExperimentsCloseClickListener(this@ExperimentsActivity))
                        .setOnCancelListener(ExperimentsCancelListener(this@ExperimentsActivity))
                        .show()
                }
            }
        }
    }

    /**
     * The when covers every ExperimentResult subtype without an else. For example, an Inactive
     * result in segment 2 named "control" reads "2 - control (inactive)".
     */
    private fun ExperimentResult.segmentLabel(): String = when (this) {
        is ExperimentResult.Active -> "${segment.index} - ${segment.name}"
        is ExperimentResult.Inactive -> "${segment.index} - ${segment.name} (inactive)"
        is ExperimentResult.Invalid -> "${segment.index} - Invalid"
        is ExperimentResult.NotSegmented -> "Not segmented"
    }
}
