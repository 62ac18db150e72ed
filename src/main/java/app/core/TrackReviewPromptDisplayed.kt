/*
 * Increments the stored review prompt display count through the repository's DAO.
 */
package app.core

import app.user.repository.UserInfoRepository

suspend fun UserInfoRepository.trackReviewPromptDisplayed() {
    userInfoDao.incrementReviewPromptDisplayedCount()
}
