/*
 * Sets the stored has-hit-paywall flag to true through the DAO.
 */
package app.core

import app.user.repository.UserInfoRepository

suspend fun UserInfoRepository.trackPaywallDisplayed() {
    userInfoDao.setHasHitPaywall(hasHitPaywall = true)
}
