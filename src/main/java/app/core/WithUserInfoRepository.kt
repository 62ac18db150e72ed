/*
 * Runs the given suspending block with this repository as its receiver.
 */
package app.core

import app.user.repository.UserInfoRepository

suspend fun UserInfoRepository.withUserInfoRepository(block: suspend UserInfoRepository.() -> Unit) {
    block(this)
}
