package app.mealplan.recipedetail.viewholder;

// Parameter type that only tells the direction constructor apart.
public class RecipeDetailsActionMarker {
}
