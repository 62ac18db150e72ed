/*
 * Opens a feedback screen from a fragment and hands a success result back to that fragment. A
 * fragment first builds a FeedbackLauncher with createFeedbackLauncher. Calling launch then
 * observes the launcher's result LiveData and starts FeedbackActivity with source, workout and
 * recipe extras. The activity turns those extras into FeedbackViewModel parameters before it sets
 * its navigation graph. When the activity finishes with RESULT_OK, FeedbackResultCallback posts an
 * Event to the FeedbackObserver attached by launch.
 */
package com.dormevan.thirtydayfitness.ui.feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.findNavController
import app.di.LaunchActivity
import app.feedback.ui.FeedbackLauncher
import app.feedback.ui.FeedbackObserver
import app.feedback.ui.FeedbackViewModel
import app.feedback.ui.source.FeedbackSource
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class FeedbackActivity : LaunchActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creates the view model shared with the fragments, passing it the launch parameters
        getViewModel<FeedbackViewModel> {
            // A missing extra becomes an empty string, and first throws NoSuchElementException if
            // no FeedbackSource has that value.
            val feedbackSource = FeedbackSource.values().first { it.value == (intent.extras?.getString(SOURCE_KEY, "") ?: "") }
            parametersOf(
                feedbackSource,
                intent.extras?.getString(WORKOUT_ID),
                intent.extras?.getString(RECIPE_ID_KEY)
            )
        }
        setContentView(R.layout.feedback_activity)
        // The graph is set after getViewModel, so the start fragment is created once the view
        // model built with these launch parameters is already in the activity's store.
        findNavController(R.id.nav_host_fragment).setGraph(R.navigation.feedback)
    }

    companion object {
        private const val SOURCE_KEY = "SOURCE_KEY"
        private const val WORKOUT_ID = "WORKOUT_ID"
        private const val RECIPE_ID_KEY = "RECIPE_ID_KEY"

        fun Fragment.createFeedbackLauncher(): FeedbackLauncher {
            // Each launcher gets its own LiveData, which carries the result from the activity
            // callback to whatever observer launch attaches.
            val resultLiveData = MutableLiveData<Event<Unit>>()
            // registerForActivityResult must be called before the fragment is created, so this
            // extension belongs in fragment initialisation and not in a click handler.
            val activityLauncher = registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
                FeedbackResultCallback(resultLiveData)
            )
            return FeedbackLauncher(this, activityLauncher, resultLiveData)
        }

        /** The forms the live workout's quit screen calls. */
        fun createLauncher(fragment: Fragment): FeedbackLauncher = fragment.createFeedbackLauncher()

        /**
         * Passes a null recipe id, so launches through this form always put a null RECIPE_ID_KEY
         * extra.
         */
        fun launch(launcher: FeedbackLauncher, source: FeedbackSource, workoutId: String? = null, onSubmit: (() -> Unit)? = null) =
            launcher.launch(source, workoutId, null, onSubmit)

        fun FeedbackLauncher.launch(
            source: FeedbackSource,
            workoutId: String? = null,
            recipeId: String? = null,
            onSubmit: (() -> Unit)? = null
        ) {
            // Every time `launch` is called the observer is set again over the result `LiveData`.
            resultLiveData.observe(fragment.viewLifecycleOwner, FeedbackObserver(fragment, this, onSubmit))

            // FLAG_ACTIVITY_CLEAR_TOP brings an existing FeedbackActivity in the task forward and
            // clears the activities above it, instead of stacking a second copy.
            val startActivityIntent = Intent(TDFApplication.appContext, FeedbackActivity::class.java)
            startActivityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivityIntent.putExtra(SOURCE_KEY, source.value)
            startActivityIntent.putExtra(WORKOUT_ID, workoutId)
            startActivityIntent.putExtra(RECIPE_ID_KEY, recipeId)
            activityLauncher.launch(startActivityIntent)
        }

        class FeedbackResultCallback(private val resultLiveData: MutableLiveData<Event<Unit>>) : ActivityResultCallback<ActivityResult> {
            override fun onActivityResult(result: ActivityResult) {
                // Any other result code posts nothing, so the observer sees no event.
                if (result.resultCode == Activity.RESULT_OK) {
                    resultLiveData.value = Event(Unit)
                }
            }
        }

    }
}
