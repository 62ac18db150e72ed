/*
 * Shows the user profile screen by inflating its layout and attaching the profile navigation graph
 * to its navigation host.
 */
package com.dormevan.thirtydayfitness.ui.profile

import android.os.Bundle
import androidx.navigation.Navigation.findNavController
import app.di.LaunchActivity
import com.dormevan.thirtydayfitness.R

class UserProfileActivity : LaunchActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.user_profile_activity)

        // Runs after setContentView so the navigation host fragment already exists.
        findNavController(this, R.id.nav_host_fragment).setGraph(R.navigation.profile, null)

    }

}
