/*
 * Drives the profile activity under Robolectric on the app's own Koin graph. It seeds a profile
 * through UserInfoRepository, builds the activity, edits and saves the fields, then reads the
 * result back twice: once from the TDFDatabase user-info DAO and once from a second activity
 * opened afterwards. Koin is already running when the test body starts, because the body reads
 * from it at once, and it is stopped after each test.
 */
package com.dormevan.thirtydayfitness.ui.profile

import android.content.Intent
import android.widget.EditText
import app.user.repository.UserInfoRepository
import app.workout.entity.UserInfoEntity
import com.dormevan.thirtydayfitness.AppStartTest.Companion.idleUntil
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The profile form as the settings tab's profile row opens it, on the app's Koin graph and database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TDFApplication::class)
class UserProfileTest {

    /**
     * Stops the Koin context after each test, so the next test's application can start its own
     * context.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Builds the activity from an explicit intent and runs setup() (create, start, resume), so its
     * views exist before the test reads them.
     */
    private fun open() = Robolectric.buildActivity(
        UserProfileActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java)
    ).setup().get()

    @Test
    fun anEditedProfileIsStoredAndShownOnTheNextOpeningAndAnImpossibleWeightIsRefused() {
        // The profile onboarding left behind.
        val birth = java.util.Date(System.currentTimeMillis() - 30L * 365 * 24 * 3600 * 1000)
        // The seeded birth date is 30 × 365 days back. The first factor is a Long, so the product
        // in milliseconds (about 9.5e11) does not overflow Int.
        runBlocking { KoinContextHandler.get().get<UserInfoRepository>().saveUserInfoEntity(UserInfoEntity(name = "Ann", birthDate = birth, height = 170.0, weight = 70.0)) }
        val activity = open()
        val field = { id: Int -> activity.findViewById<EditText>(id) }
        val weightLayout = activity.findViewById<TextInputLayout>(R.id.weightInputLayout)

        field(R.id.nameEditText).setText("Bea")
        // A weight of 5 sets the layout error as soon as the text changes, before any save, and
        // the save click that follows must leave the activity open.
        field(R.id.weightEditText).setText("5")
        assertEquals(activity.getString(R.string.onboarding_weight_enter_valid_weight), weightLayout.error)
        activity.findViewById<android.view.View>(R.id.save).performClick()
        assertFalse(activity.isFinishing)

        field(R.id.weightEditText).setText("64.5")
        assertEquals(null, weightLayout.error)
        activity.findViewById<android.view.View>(R.id.save).performClick()
        // The test polls up to 5 seconds for the activity to finish, rather than asserting right
        // after the click.
        assertTrue(idleUntil(5_000) { activity.isFinishing })

        // Stored in the database, from which the next start's profile screen reads it. (A second Koin start in
        // the same process would open the app's DataStores twice.)
        val saved = runBlocking { KoinContextHandler.get().get<TDFDatabase>().userInfoDao().get()!! }
        assertEquals("Bea" to 64.5, saved.name to saved.weight)
        // A fresh activity on the same Koin graph must fill its fields from the stored row, and
        // the Double 64.5 comes back as the text "64.5".
        val reopened = open()
        assertEquals("Bea", reopened.findViewById<EditText>(R.id.nameEditText).text.toString())
        assertEquals("64.5", reopened.findViewById<EditText>(R.id.weightEditText).text.toString())
    }
}
