/*
 * Holds settings sent by the server: a batch sending interval and a list of sampling rules whose
 * entries may be null.
 */
package com.dormevan.spidersense.domain.network.entities.sampling

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpiderSenseServerSettings(
    @Json(name = "send_next_batch_interval")
    val sendNextBatchInterval: Float,
    @Json(name = "rules")
    val rules: List<SamplingRuleEntity?>
)
