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
        recipeCompletionUseCase = RecipeDetailsRepositoryHolder(get()),
        favouriteRecipesUseCase = FavouriteRecipesUseCase(get()),
        replaceRecipeUseCase = get(),
        gimmeFive = get(),
        metrics = get(),
        userMealPlansRepository = get(),
    )
}
