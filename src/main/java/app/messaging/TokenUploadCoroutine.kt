/*
 * Publishes a new token locally, then hands it to the client for upload.
 */
package app.messaging

internal suspend fun tokenUploadCoroutine(
    fcm: FirebaseFcm,
    token: String,
) {
    // Sent first, so fetchIds can see the token even while the upload suspends or fails.
    fcm.pushTokens.send(token)
    fcm.config.uploadToken(token)
}
