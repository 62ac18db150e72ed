/*
 * Increments the stored sent-to-Google-Play count through the repository's DAO.
 */
package app.core

import app.user.repository.UserInfoRepository

suspend fun UserInfoRepository.trackSentToGooglePlayReviewPage() {
    userInfoDao.incrementSentToGooglePlayCount()
}
