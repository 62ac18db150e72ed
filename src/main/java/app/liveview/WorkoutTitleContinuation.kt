/*
 * Suspends to fetch the workout title and returns it unchanged.
 */
package app.liveview

internal suspend fun LiveViewViewModel.workoutTitle(): String = fetchWorkoutTitle()
