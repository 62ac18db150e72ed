/*
 * Shows the welcome layout with a light, transparent status bar and closes itself when the
 * thankYou button is tapped.
 */
package com.dormevan.thirtydayfitness.ui.corporateprogram

import android.os.Bundle
import android.widget.Button

import app.di.LaunchActivity

import app.extensions.setLightStatusBar

import com.dormevan.thirtydayfitness.R

class CorporateProgramWelcomeActivity : LaunchActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setLightStatusBar(
                color = getColor(android.R.color.transparent)
        )

        setContentView(R.layout.corporate_program_welcome_activity)

        // If the layout has no view with this id, this call fails with a NullPointerException.
        findViewById<Button>(R.id.thankYou).setOnClickListener {
            finish()
        }
    }
}
