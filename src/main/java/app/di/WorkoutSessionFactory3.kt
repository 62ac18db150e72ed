package app.di

import app.mealplan.recipedetail.viewholder.FavouriteRecipesUseCase
import app.mealplan.recipedetail.viewholder.LoadRecipeDetailUseCase
import app.mealplan.recipedetail.viewholder.RecipeDetailsRepositoryHolder
import app.mealplan.recipedetail.viewholder.RecipeDetailsViewModel

/**
 * RecipeDetailsViewModel
 */
val WorkoutSessionFactory3: DefFactory<RecipeDetailsViewModel> = {
    RecipeDetailsViewModel(
        loadRecipeDetailUseCase = LoadRecipeDetailUseCase(get(), get()),
        mealPlansRepositoryHolder = RecipeDetailsRepositoryHolder(get()),
        favouriteRecipesUseCase = FavouriteRecipesUseCase(get()),
        replaceRecipeUseCase = get(),
        featureToggles = get(),
        analyticsTracker = get(),
        mealPlanPreferences = get(),
    )
}
