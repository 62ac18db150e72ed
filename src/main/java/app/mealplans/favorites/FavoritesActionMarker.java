package app.mealplans.favorites;

// Parameter type that only tells the direction constructor apart.
public class FavoritesActionMarker {
}
