/*
 * Holds install referrer details as a JSON-mapped record: the retrieval time, a referrer string
 * and a version (either may be null), an instant flag, and client and server timestamps in seconds
 * for install begin and for the referrer click.
 */
package com.dormevan.theirs.installreferrer

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class InstallReferrerData(
    @Json(name = "retrieval_time") val retrievalTime: Long,
    @Json(name = "install_referrer") val installReferrer: String?,
    @Json(name = "install_version") val installVersion: String?,
    @Json(name = "google_play_instant_param") val googlePlayInstantParam: Boolean,
    @Json(name = "install_begin_timestamp_seconds") val installBeginTimestampSeconds: Long,
    @Json(name = "install_begin_timestamp_server_seconds") val installBeginTimestampServerSeconds: Long,
    @Json(name = "referrer_click_timestamp_seconds") val referrerClickTimestampSeconds: Long,
    @Json(name = "referrer_click_timestamp_server_seconds") val referrerClickTimestampServerSeconds: Long,
)
