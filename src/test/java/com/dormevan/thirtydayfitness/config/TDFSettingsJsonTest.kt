/*
 * Parses JSON strings into TDFSettings with the app's shared Moshi instance. The first test shows
 * that read keys replace defaults, missing keys keep them, and an unknown key with nested content
 * is skipped. The second shows that an explicit null for a non-null property makes parsing throw
 * JsonDataException.
 */
package com.dormevan.thirtydayfitness.config

import app.json.fromJson
import app.json.moshi
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.time.LocalTime

/** The server's app settings, read by the app's Moshi through the generated TDFSettingsJsonAdapter. */
class TDFSettingsJsonTest {

    @Test
    fun readsTheServerSettingsAndKeepsDefaultsForMissingKeys() {
        // trimMargin strips the leading spaces and | marks, leaving one JSON object across lines.
        val json = """{"monetisation_type":"hard_paywall","number_of_free_workouts":3,
            |"meal_plan_enabled":false,"workout_notification_hour":7,"email_collection":"after_onboarding",
            |"unknown_key":{"nested":[1,2]}}""".trimMargin()

        val settings = moshi.fromJson(TDFSettings::class, json) as TDFSettings

        assertEquals(MonetisationType.HARD_PAYWALL, settings.monetisationType)
        assertEquals(3, settings.numberOfFreeWorkouts)
        assertFalse(settings.mealPlanEnabled)
        assertEquals(EmailCollection.AFTER_ONBOARDING, settings.emailCollection)
        // Comparing with TDFSettings() changed only in the five read fields proves every other
        // field kept its default and unknown_key changed nothing.
        assertEquals(TDFSettings().copy(
            monetisationType = MonetisationType.HARD_PAYWALL,
            numberOfFreeWorkouts = 3,
            mealPlanEnabled = false,
            workoutNotificationHour = 7,
            emailCollection = EmailCollection.AFTER_ONBOARDING
        ), settings)
        // With workout_notification_hour 7, the default notification time comes out at 7:30.
        assertEquals(LocalTime.of(7, 30), settings.getDefaultNotificationLocalTime())
    }

    @Test(expected = JsonDataException::class)
    fun nullForANonNullSettingIsRefused() {
        moshi.fromJson(TDFSettings::class, """{"support_email":null}""")
    }
}
