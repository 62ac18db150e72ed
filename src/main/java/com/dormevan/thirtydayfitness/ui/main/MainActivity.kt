package com.dormevan.thirtydayfitness.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.di.LaunchActivity
import app.args.FeatureGate
import app.main.navigation.MainNavigator
import app.main.navigation.SharedViewModel
import app.main.navigation.setupBottomNavigationBar
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MainActivity : LaunchActivity(), MainNavigator {

    /**
     * A reference to the shared view model
     */
    lateinit var mainViewModel: SharedViewModel

    /**
     * Null until something assigns it; while null or empty, deep-link navigation reports false.
     */
    var navControllerLiveData: LiveData<NavController>? = null

    val service: FeatureGate by inject()

    companion object {
        // The intent is built from the application context, so the caller's context only launches
        // it.
        fun start(context: Context) {
            val intent = Intent(TDFApplication.appContext, MainActivity::class.java)
            // Clears activities above an existing MainActivity in the task instead of stacking a
            // second copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }
    }

    /**
     * Setting selectedItemId makes the bottom navigation behave as if the user tapped that tab.
     */
    override fun onTabChanged(tabId: Int) {
        val botNav = this.findViewById<BottomNavigationView>(R.id.bottom_nav)
        botNav.selectedItemId = tabId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)

        //here we obtain the shared view model through Koin
        mainViewModel = getViewModel()

        //only on a fresh start, not when the activity is recreated
        if (savedInstanceState == null) {
            // scope is tied to the view model and cancelled when the view model is cleared
            mainViewModel.viewModelScope.launch {
                mainViewModel.onEnteringHomePage()
            }

            // Bottom navigation setup runs on the activity's lifecycle scope, so it is cancelled
            // when the activity is destroyed.
            this.lifecycleScope.launch {
                setupBottomNavigationBar()
            }
        }
    }

    /**
     * On recreation onCreate skips setup, so the bottom navigation is rebuilt here instead.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        this.lifecycleScope.launch {
            setupBottomNavigationBar()
        }
    }

    override fun onRefresh() {
        val motionLayout = this.findViewById<MotionLayout>(R.id.container)
        // Moves the container's motion to progress 0; onReset uses 1.
        motionLayout.progress = 0f
    }

    override fun onReset() {
        val motionLayout = this.findViewById<MotionLayout>(R.id.container)
        motionLayout.progress = 1f
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = navControllerLiveData?.value ?: return false
        // with a single destination on the back stack this rebuilds the parent task from the deep link
        return navController.navigateUp()
    }
}
