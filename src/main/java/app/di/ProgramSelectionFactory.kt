package app.di

import app.mealplans.replace.ReplaceRecipeViewModel

/**
 * Replace recipe view model
 */
val ProgramSelectionFactory: DefFactory<ReplaceRecipeViewModel> = {
    ReplaceRecipeViewModel(get(), get(), get(), get())
}
