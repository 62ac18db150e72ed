/*
 * Adds a workout's total time to the stored live-workout seconds through the repository's DAO.
 */
package app.core

import app.user.repository.UserInfoRepository
import com.dormevan.thirtydayfitness.ui.liveview.WorkoutStats

suspend fun UserInfoRepository.trackLiveSessionCompleted(stats: WorkoutStats) {
    userInfoDao.addSecondsInLiveWorkout(seconds = stats.getTotalTime())
}
