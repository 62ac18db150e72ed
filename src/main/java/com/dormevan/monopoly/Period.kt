/*
 * Holds an integer amount with a time unit; Moshi generates its JSON adapter.
 */
package com.dormevan.monopoly

import com.squareup.moshi.JsonClass
import time.TimeUnit

@JsonClass(generateAdapter = true)
data class Period(val value: Int, val timeUnit: TimeUnit)
