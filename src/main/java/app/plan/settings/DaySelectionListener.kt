/*
 * Keeps the workout-day picker's confirm button enabled only while at least one day is ticked, so
 * the dialog cannot be confirmed with no days. Only the checked array is read; the other
 * constructor arguments go unused.
 */
package app.plan.settings

import android.content.DialogInterface
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.dormevan.thirtydayfitness.ui.plan.settings.FitnessPlanSettingsFragment

class DaySelectionListener(
    fragment: FitnessPlanSettingsFragment,
    weekDays: WorkoutDaysState,
    private val checked: BooleanArray,
    dayNames: Array<String>
) : DialogInterface.OnMultiChoiceClickListener {

    override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {
        // When the dialog is not an AlertDialog, the tap is ignored and the button keeps its
        // state.
        val alertDialog = dialog as? AlertDialog ?: return
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled =
            checked.filter { it }.isNotEmpty()
    }
}
