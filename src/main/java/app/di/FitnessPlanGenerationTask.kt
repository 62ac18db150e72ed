/*
 * Task that, on each run, asks the FitnessPlanGenerationManager to update the fitness plan state.
 */
package app.di

import app.data.exercise.FitnessPlanGenerationManager

class FitnessPlanGenerationTask(private val planGenerator: FitnessPlanGenerationManager) {

    fun run() {
        planGenerator.updateFitnessPlanState()
    }
}
