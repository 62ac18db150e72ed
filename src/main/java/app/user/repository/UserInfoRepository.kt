/*
 * Wraps UserInfoDao for the stored user-info record and adds workout-time accounting that moves
 * the stored fitness level up.
 */
package app.user.repository

import app.db.dao.UserInfoDao
import app.workout.entity.UserInfoEntity
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import kotlinx.coroutines.flow.Flow

class UserInfoRepository(val userInfoDao: UserInfoDao) {
    suspend fun addWorkoutTime(minutes: Int) {
        // Example: at 17990 minutes, adding 20 gives 18010, which passes the check, so the total
        // resets to 0 and the level advances.
        val info = onboardedUserInfoEntity()
        info.totalLevelWorkoutTime += minutes
        // Once enough workout time is accumulated, move up one fitness level (unless already at the top)
        if (info.totalLevelWorkoutTime >= 18000 && info.fitnessLevel.ordinal < FitnessLevel.values().last().ordinal) {
            info.totalLevelWorkoutTime = 0
            info.fitnessLevel = info.fitnessLevel.next()
        }
        userInfoDao.update(info)
    }

    /**
     * Throws NullPointerException when no record exists, so callers rely on one already being
     * stored.
     */
    suspend fun onboardedUserInfoEntity(): UserInfoEntity = userInfoDao.get()!!

    suspend fun setUserFitnessLevel(time: FitnessLevel) {
        userInfoDao.update(onboardedUserInfoEntity().copy(fitnessLevel = time))
    }

    suspend fun saveUserInfoEntity(info: UserInfoEntity) {
        userInfoDao.insert(info)
    }

    fun observeUserInfoEntity(): Flow<UserInfoEntity> = userInfoDao.observe()
}
