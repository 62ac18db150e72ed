/*
 * Wraps a batch of debug events with the user id and send time, serialized under the keys shown.
 */
package com.dormevan.spidersense.domain.network.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class NetworkPacket(
    @Json(name = "user_id")
    val userId: String,
    @Json(name = "sent_at")
    val sentAt: Double,
    @Json(name = "payloads")
    val events: List<DebugEventForBackend>
)
