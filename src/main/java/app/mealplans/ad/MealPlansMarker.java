package app.mealplans.ad;

// Marker type passed as an extra constructor parameter to ActionMealPlansDone.
public class MealPlansMarker {
}
