package app.meals.navigation;

/** Empty marker of MealPlansDoneFragmentArgs' copying constructor; it carries no data. */
public final class MealPlansDoneFragmentArgs$Marker {
    /**
     * Private constructor: no instance can be made outside this class.
     */
    private MealPlansDoneFragmentArgs$Marker() {
    }
}
