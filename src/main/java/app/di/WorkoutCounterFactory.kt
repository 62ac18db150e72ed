package app.di

import app.mealplan.recipedetail.viewholder.FavouritesRepositoryImpl
import org.koin.android.ext.koin.androidContext

/**
 * favourites
 */
val WorkoutCounterFactory: DefFactory<FavouritesRepositoryImpl> = {
    FavouritesRepositoryImpl(
        context = androidContext(),
        dispatcherProvider = app.args.DefaultDispatcherProvider,
    )
}
