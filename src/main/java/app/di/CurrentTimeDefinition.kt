/*
 * Exposes nowDateTime as a reusable LocalDateTime supplier, not a fixed value.
 */
package app.di

import app.args.nowDateTime
import java.time.LocalDateTime

val CurrentTimeDefinition: () -> LocalDateTime = ::nowDateTime
