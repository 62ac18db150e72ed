/*
 * Koin definition for ChallengeRepository that combines data access from TDFDatabase with a
 * workout repository and analytics resolved from the scope.
 */
package app.di

import com.dormevan.thirtydayfitness.db.TDFDatabase
import app.challenge.repository.ChallengeRepository
import app.core.AnalyticsTracker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a ChallengeRepository; its three DAOs come from one database instance.
 */
object MealPlanRepositoryFactory : (Scope, DefinitionParameters) -> Any? {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any {
        val db = scope.get<TDFDatabase>()

        // workoutRepository is resolved by inferred type, while metrics names AnalyticsTracker
        // explicitly to select that binding.
        return ChallengeRepository(
            challengeDao = db.challengeDao(),
            startedChallengeStateDao = db.startedChallengeStateDao(),
            completedWorkoutInfoDao = db.completedWorkoutDao(),
            workoutRepository = scope.get(),
            metrics = scope.get<AnalyticsTracker>()
        )
    }
}
