/*
 * Builds MealPlansGenerator, with Koin resolving both constructor arguments by parameter type.
 */
package app.di

import app.data.plan.MealPlansGenerator

val WorkoutCompletionFactory: DefFactory<MealPlansGenerator> = {
    MealPlansGenerator(get(), get())
}
