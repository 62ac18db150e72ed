/*
 * Applies profile edits to the stored user-info record through UserInfoRepository and exposes that
 * record as a Flow. Each edit reads the current record, copies it with the changed fields and
 * saves it back.
 */
package app.data.settings

import app.onboarding.Motivation
import app.user.repository.UserInfoRepository
import app.workout.entity.Gender
import app.workout.entity.UserInfoEntity
import kotlinx.coroutines.flow.Flow
import java.util.Date

class UserUseCase(private val userInfoRepository: UserInfoRepository) {
    /**
     * This needs an existing record, because onboardedUserInfoEntity throws if none is stored; the
     * update methods below start from a default entity instead.
     */
    suspend fun setUserInfo(transform: (UserInfoEntity) -> UserInfoEntity) {
        val repository = userInfoRepository
        repository.saveUserInfoEntity(transform(repository.onboardedUserInfoEntity()))
    }

    suspend fun updateUserInfo(
        update: Gender,
        name: String,
        birthday: Date,
        weight: Double,
        height: Double,
        goal: Motivation?
    ) {
        val current = userInfoRepository.userInfoDao.get() ?: UserInfoEntity()

        // copy keeps every field not listed here, such as email.
        val userInfo = current.copy(
            name = name,
            birthDate = birthday,
            height = height,
            weight = weight,
            gender = update,
            motivation = goal,
        )

        userInfoRepository.saveUserInfoEntity(userInfo)
    }

    suspend fun updateUserInfoEmail(email: String) {
        val current = userInfoRepository.userInfoDao.get() ?: UserInfoEntity()
        userInfoRepository.saveUserInfoEntity(current.copy(email = email))
    }

    fun observeUserInfo(): Flow<UserInfoEntity> = userInfoRepository.observeUserInfoEntity()
}
