/*
 * Sends a singleton FiltersAction to the workouts filters view model when a dialog button is
 * clicked. The type code stored at construction picks the action: 0 sends ClearAllTapped, 1 sends
 * BrowseTapped and 2 sends ApplyTapped.
 */
package unnamed;

import android.view.View;

import app.workouts.filters.FiltersAction;

import com.dormevan.thirtydayfitness.ui.workouts.filters.WorkoutsFiltersDialogFragment;

/**
 * Routes the clear-all, cancel and browse buttons of the workouts filters dialog to the view model by
 * type code 0, 1 or 2.
 */
public final class WorkoutsFiltersClickDispatcher implements View.OnClickListener {
    // Selects which filter action is sent to the view model
    public final int type;
    /**
     * Cast to WorkoutsFiltersDialogFragment on each click, so a wrong owner only fails then, with
     * ClassCastException.
     */
    public final Object fragment;

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i == 0) {
            WorkoutsFiltersDialogFragment workoutsFiltersDialogFragment = (WorkoutsFiltersDialogFragment) this.fragment;
            int i2 = WorkoutsFiltersDialogFragment.defaultPosition;
            workoutsFiltersDialogFragment.getViewModel().send(FiltersAction.ClearAllTapped.INSTANCE);
        } else if (i == 1) {
            WorkoutsFiltersDialogFragment workoutsFiltersDialogFragment2 = (WorkoutsFiltersDialogFragment) this.fragment;
            int i3 = WorkoutsFiltersDialogFragment.defaultPosition;
            workoutsFiltersDialogFragment2.getViewModel().send(FiltersAction.BrowseTapped.INSTANCE);
        } else if (i == 2) {
            WorkoutsFiltersDialogFragment workoutsFiltersDialogFragment3 = (WorkoutsFiltersDialogFragment) this.fragment;
            int i4 = WorkoutsFiltersDialogFragment.defaultPosition;
            workoutsFiltersDialogFragment3.getViewModel().send(FiltersAction.ApplyTapped.INSTANCE);
        } else {
            // A code other than 0, 1 or 2 throws a NullPointerException on click.
            throw null;
        }
    }

    /**
     * Stores both values unchecked; nothing is validated until a click arrives.
     */
    public WorkoutsFiltersClickDispatcher(int i, Object obj) {
        this.type = i;
        this.fragment = obj;
    }
}
