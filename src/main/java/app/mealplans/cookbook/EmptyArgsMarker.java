package app.mealplans.cookbook;

// Marker type passed as an extra constructor parameter to the cookbook directions.
public class EmptyArgsMarker {
}
