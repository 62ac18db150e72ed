/*
 * Forwards check-state changes from the cookbook filters dialog's switches to its view model as
 * FilterEvent.ToggleEvent values. One class serves all seventeen switches. The constructor stores
 * a type code from 0 to 16 and the dialog fragment, and onCheckedChanged uses the code to pick the
 * event subtype, wrapping the new checked state. Each call casts the stored fragment, fetches its
 * view model and sends exactly one event, so the view model gets every change in the order the
 * widgets report it.
 */
package unnamed;

import android.widget.CompoundButton;

import app.mealplans.cookbook.filters.FilterEvent;

import com.dormevan.thirtydayfitness.ui.mealplans.cookbook.filters.CookbookFiltersDialogFragment;

/**
 * One instance is bound to one switch. Both fields are final, so pointing a switch at a different
 * filter needs a new instance rather than a change to an existing one.
 */
public final class CookbookFiltersClickDispatcher implements CompoundButton.OnCheckedChangeListener {
    // Selects which filter toggle event is sent to the view model
    public final int type;
    /**
     * Declared as Object and cast to CookbookFiltersDialogFragment only when a change arrives.
     * Passing any other object is not caught at construction but fails with ClassCastException on
     * the first toggle.
     */
    public final Object fragment;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.type) {
            // Codes 0 to 2 cover the 30, 45 and 60 time filters. The 15 time filter is code 16, so
            // codes are not ordered by value and each widget must be matched to its code one by
            // one.
            case 0:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment = (CookbookFiltersDialogFragment) this.fragment;
                int i = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment.getViewModel().onEvent(new FilterEvent.ToggleEvent.Time30Toggled(z));
                return;
            case 1:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment2 = (CookbookFiltersDialogFragment) this.fragment;
                int i2 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment2.getViewModel().onEvent(new FilterEvent.ToggleEvent.Time45Toggled(z));
                return;
            case 2:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment3 = (CookbookFiltersDialogFragment) this.fragment;
                int i3 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment3.getViewModel().onEvent(new FilterEvent.ToggleEvent.Time60Toggled(z));
                return;
            // Codes 3 to 7 cover the five calorie bands, from the 100 band up to the 400 band.
            case 3:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment4 = (CookbookFiltersDialogFragment) this.fragment;
                int i4 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment4.getViewModel().onEvent(new FilterEvent.ToggleEvent.Calories100Toggled(z));
                return;
            case 4:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment5 = (CookbookFiltersDialogFragment) this.fragment;
                int i5 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment5.getViewModel().onEvent(new FilterEvent.ToggleEvent.Calories100200Toggled(z));
                return;
            case 5:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment6 = (CookbookFiltersDialogFragment) this.fragment;
                int i6 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment6.getViewModel().onEvent(new FilterEvent.ToggleEvent.Calories200300Toggled(z));
                return;
            case 6:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment7 = (CookbookFiltersDialogFragment) this.fragment;
                int i7 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment7.getViewModel().onEvent(new FilterEvent.ToggleEvent.Calories300400Toggled(z));
                return;
            case 7:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment8 = (CookbookFiltersDialogFragment) this.fragment;
                int i8 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment8.getViewModel().onEvent(new FilterEvent.ToggleEvent.Calories400Toggled(z));
                return;
            // Codes 8 to 11 cover meal types: breakfast, lunch, snack and dinner, in that order.
            case 8:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment9 = (CookbookFiltersDialogFragment) this.fragment;
                int i9 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment9.getViewModel().onEvent(new FilterEvent.ToggleEvent.BreakfastToggled(z));
                return;
            case 9:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment10 = (CookbookFiltersDialogFragment) this.fragment;
                int i10 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment10.getViewModel().onEvent(new FilterEvent.ToggleEvent.LunchToggled(z));
                return;
            case 10:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment11 = (CookbookFiltersDialogFragment) this.fragment;
                int i11 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment11.getViewModel().onEvent(new FilterEvent.ToggleEvent.SnackToggled(z));
                return;
            case 11:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment12 = (CookbookFiltersDialogFragment) this.fragment;
                int i12 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment12.getViewModel().onEvent(new FilterEvent.ToggleEvent.DinnerToggled(z));
                return;
            // Codes 12 to 15 cover diet filters: vegan, vegetarian, pescatarian and gluten free.
            case 12:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment13 = (CookbookFiltersDialogFragment) this.fragment;
                int i13 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment13.getViewModel().onEvent(new FilterEvent.ToggleEvent.VeganToggled(z));
                return;
            case 13:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment14 = (CookbookFiltersDialogFragment) this.fragment;
                int i14 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment14.getViewModel().onEvent(new FilterEvent.ToggleEvent.VegetarianToggled(z));
                return;
            case 14:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment15 = (CookbookFiltersDialogFragment) this.fragment;
                int i15 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment15.getViewModel().onEvent(new FilterEvent.ToggleEvent.PescatarianToggled(z));
                return;
            case 15:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment16 = (CookbookFiltersDialogFragment) this.fragment;
                int i16 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment16.getViewModel().onEvent(new FilterEvent.ToggleEvent.GlutenFreeToggled(z));
                return;
            // Code 16 sends the 15 time filter event, placed after the diet filters rather than
            // beside the other time codes.
            case 16:
                CookbookFiltersDialogFragment cookbookFiltersDialogFragment17 = (CookbookFiltersDialogFragment) this.fragment;
                int i17 = CookbookFiltersDialogFragment.DEFAULT_POSITION;
                cookbookFiltersDialogFragment17.getViewModel().onEvent(new FilterEvent.ToggleEvent.Time15Toggled(z));
                return;
            // Any code outside 0 to 16 reaches here, and throw null raises a NullPointerException.
            // An unmapped code therefore fails on the first check change instead of being ignored.
            default:
                throw null;
        }
    }

    /**
     * Stores the code and owner without checking either one. Whether both are usable is only
     * tested when onCheckedChanged runs.
     */
    public CookbookFiltersClickDispatcher(int i, Object obj) {
        this.type = i;
        this.fragment = obj;
    }
}
