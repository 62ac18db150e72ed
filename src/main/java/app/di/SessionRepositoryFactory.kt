package app.di

import app.args.todayFlow
import app.data.plan.MealPlansManager

/**
 * Meal plans manager
 */
val SessionRepositoryFactory: DefFactory<MealPlansManager> = {
    MealPlansManager(get(), get(), get(), todayFlow, get())
}
