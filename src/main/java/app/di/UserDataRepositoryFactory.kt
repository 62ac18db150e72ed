package app.di

import app.data.exercise.FitnessPlanRepository
import com.dormevan.thirtydayfitness.db.TDFDatabase
import org.koin.core.qualifier.named

/**
 * Fitness plan
 */
val UserDataRepositoryFactory: DefFactory<FitnessPlanRepository> = {
    FitnessPlanRepository(get(), get<TDFDatabase>().planScheduledPastWorkoutDao(), get(named("user_data")), get())
}
