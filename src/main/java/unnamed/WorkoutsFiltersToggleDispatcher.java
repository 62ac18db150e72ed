/*
 * Forwards check-state changes of the workouts filters dialog's toggles to its view model as
 * FiltersAction.FilterToggle actions. A type code from 0 to 9 and the dialog fragment are fixed at
 * construction. onCheckedChanged casts the fragment, gets its view model and sends one action
 * carrying the new checked state. Codes fall into groups: 0 and 1 are the master and advanced
 * toggles, 2 to 6 are body areas, and 7 to 9 are levels.
 */
package unnamed;

import android.widget.CompoundButton;

import app.workouts.filters.FiltersAction;

import com.dormevan.thirtydayfitness.ui.workouts.filters.WorkoutsFiltersDialogFragment;

/**
 * Each instance serves one switch. Both fields are final, so mapping a switch to another action
 * needs a new instance.
 */
public final class WorkoutsFiltersToggleDispatcher implements CompoundButton.OnCheckedChangeListener {
    // Selects which filter toggle action is sent to the view model
    public final int type;
    /**
     * Cast to WorkoutsFiltersDialogFragment on every change, so any other object is accepted here
     * but fails with ClassCastException at the first toggle.
     */
    public final Object fragment;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.type) {
            case 0:
                WorkoutsFiltersDialogFragment workoutsFiltersDialogFragment = (WorkoutsFiltersDialogFragment) this.fragment;
                int i = WorkoutsFiltersDialogFragment.defaultPosition;
                workoutsFiltersDialogFragment.getViewModel().send(new FiltersAction.FilterToggle.MasterToggle(z));
                return;
            case 1:
                WorkoutsFiltersDialogFragment workoutsFiltersDialogFragment2 = (WorkoutsFiltersDialogFragment) this.fragment;
                int i2 = WorkoutsFiltersDialogFragment.defaultPosition;
                workoutsFiltersDialogFragment2.getViewModel().send(new FiltersAction.FilterToggle.AdvancedToggle(z));
                return;
            // Codes 2 to 6 cover full body, lower body, upper body, core and cardio, in that
            // order.
            case 2:
                WorkoutsFiltersDialogFragment workoutsFiltersDialogFragment3 = (WorkoutsFiltersDialogFragment) this.fragment;
                int i3 = WorkoutsFiltersDialogFragment.defaultPosition;
                workoutsFiltersDialogFragment3.getViewModel().send(new FiltersAction.FilterToggle.FullBodyToggle(z));
                return;
            case 3:
                WorkoutsFiltersDialogFragment workoutsFiltersDialogFragment4 = (WorkoutsFiltersDialogFragment) this.fragment;
                int i4 = WorkoutsFiltersDialogFragment.defaultPosition;
                workoutsFiltersDialogFragment4.getViewModel().send(new FiltersAction.FilterToggle.LowerBodyToggle(z));
                return;
            case 4:
                WorkoutsFiltersDialogFragment workoutsFiltersDialogFragment5 = (WorkoutsFiltersDialogFragment) this.fragment;
                int i5 = WorkoutsFiltersDialogFragment.defaultPosition;
                workoutsFiltersDialogFragment5.getViewModel().send(new FiltersAction.FilterToggle.UpperBodyToggle(z));
                return;
            case 5:
                WorkoutsFiltersDialogFragment workoutsFiltersDialogFragment6 = (WorkoutsFiltersDialogFragment) this.fragment;
                int i6 = WorkoutsFiltersDialogFragment.defaultPosition;
                workoutsFiltersDialogFragment6.getViewModel().send(new FiltersAction.FilterToggle.CoreToggle(z));
                return;
            case 6:
                WorkoutsFiltersDialogFragment workoutsFiltersDialogFragment7 = (WorkoutsFiltersDialogFragment) this.fragment;
                int i7 = WorkoutsFiltersDialogFragment.defaultPosition;
                workoutsFiltersDialogFragment7.getViewModel().send(new FiltersAction.FilterToggle.CardioToggle(z));
                return;
            // Codes 7 to 9 cover the beginner, novice and intermediate levels.
            case 7:
                WorkoutsFiltersDialogFragment workoutsFiltersDialogFragment8 = (WorkoutsFiltersDialogFragment) this.fragment;
                int i8 = WorkoutsFiltersDialogFragment.defaultPosition;
                workoutsFiltersDialogFragment8.getViewModel().send(new FiltersAction.FilterToggle.BeginnerToggle(z));
                return;
            case 8:
                WorkoutsFiltersDialogFragment workoutsFiltersDialogFragment9 = (WorkoutsFiltersDialogFragment) this.fragment;
                int i9 = WorkoutsFiltersDialogFragment.defaultPosition;
                workoutsFiltersDialogFragment9.getViewModel().send(new FiltersAction.FilterToggle.NoviceToggle(z));
                return;
            case 9:
                WorkoutsFiltersDialogFragment workoutsFiltersDialogFragment10 = (WorkoutsFiltersDialogFragment) this.fragment;
                int i10 = WorkoutsFiltersDialogFragment.defaultPosition;
                workoutsFiltersDialogFragment10.getViewModel().send(new FiltersAction.FilterToggle.IntermediateToggle(z));
                return;
            // Codes outside 0 to 9 throw a NullPointerException via throw null when the switch
            // changes.
            default:
                throw null;
        }
    }

    /**
     * Both values are stored without validation. An out-of-range code or wrong owner only shows up
     * when onCheckedChanged runs.
     */
    public WorkoutsFiltersToggleDispatcher(int i, Object obj) {
        this.type = i;
        this.fragment = obj;
    }
}
