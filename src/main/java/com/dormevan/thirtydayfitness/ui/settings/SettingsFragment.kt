/*
 * Runs the settings screen: a collapsing app bar whose two titles cross-fade as it scrolls, a set
 * of tappable rows, and rows shown or hidden by LiveData flags from SettingsViewModel. Each row's
 * tap is looked up in a row-to-SettingsAction map. Some actions open a link or a support email at
 * once. Others log a metric and post a SettingsEvent to the view model's events, which the events
 * observer set up later in onViewCreated turns into an activity launch, a navigation or a Play
 * Store link. When the fragment enters with slide_in_right, its view is raised in Z for the
 * animation and lowered again shortly after it ends.
 */
package com.dormevan.thirtydayfitness.ui.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.di.LaunchActivity
import app.di.appSettingsFlow
import androidx.navigation.fragment.NavHostFragment
import app.feature.summary.SettingsAction
import app.feature.summary.SettingsEvent
import app.feature.summary.SettingsToFitnessPlanSettingsDirections
import app.feature.summary.SettingsViewModel
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.plan.settings.FitnessPlanSettingsSource
import com.dormevan.thirtydayfitness.ui.profile.UserProfileActivity
import com.google.android.material.appbar.AppBarLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.abs

class SettingsFragment : Fragment(R.layout.settings_fragment) {
    /**
     * Resolved through Koin's fragment viewModel delegate on first access, so the instance is
     * shared by the click listeners and the observers below.
     */
    val viewModel: SettingsViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val appBar = view.findViewById<AppBarLayout>(R.id.appBar)
        val profileTitle = view.findViewById<TextView>(R.id.profileTitle)
        val toolbarTitleCollapsed = view.findViewById<TextView>(R.id.toolbarTitleCollapsed)
        // Kotlin lists only provide component1 to component5, which is why the rows are fetched in
        // two destructured groups of five.
        val (userProfile, planSettings, smartReminders, workoutHistory, mealSettings) = listOf(
            R.id.userProfile, R.id.planSettings, R.id.smartReminders, R.id.workoutHistory, R.id.mealSettings
        ).map { view.findViewById<LinearLayout>(it) }
        val (review, instagram, facebook, website, support) = listOf(
            R.id.review, R.id.instagram, R.id.facebook, R.id.website, R.id.support
        ).map { view.findViewById<LinearLayout>(it) }
        val subscriptionInfo = view.findViewById<LinearLayout>(R.id.subscriptionInfo)
        // The transparent color is resolved against the host activity's theme and applied to the
        // status bar only when the host is a LaunchActivity.
        val color = ResourcesCompat.getColor(
            resources,
            android.R.color.transparent,
            activity?.theme
        )

        (activity as? LaunchActivity)?.let { activity ->
            activity.window.statusBarColor = color
        }

        // The expanded title fades out while the collapsed title fades in. With totalScrollRange
        // 200 and verticalOffset -50, diff is 0.25, so profileTitle alpha is 0.75 and
        // toolbarTitleCollapsed alpha is 0.25.
        appBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val maxOffset = appBarLayout.totalScrollRange
                // verticalOffset runs from 0 when the bar is expanded to -totalScrollRange when it
                // is fully collapsed, so abs of the ratio gives a fraction from 0 to 1.
                val diff = abs(verticalOffset.toFloat() / maxOffset)
                profileTitle?.alpha = 1 - diff
                toolbarTitleCollapsed?.alpha = diff
            })

        // Ties each row view to the action its tap dispatches. SendSupportEmail captures
        // requireActivity() here, while the fragment is attached, rather than at tap time.
        val clickables1 = mapOf<LinearLayout, SettingsAction>(
            userProfile to SettingsAction.OpenPrivacyPolicy,
            planSettings to SettingsAction.OpenTerms,
            smartReminders to SettingsAction.Back,
            workoutHistory to SettingsAction.Restore,
            mealSettings to SettingsAction.Close,
            review to SettingsAction.Refresh,
            instagram to SettingsAction.ManageSubscription,
            facebook to SettingsAction.Logout,
            website to SettingsAction.DeleteAccount,
            support to SettingsAction.SendSupportEmail(requireActivity()),
            subscriptionInfo to SettingsAction.OpenFaq
        )

        // Each listener keeps its map entry and branches on the stored action. Inside
        // with(viewModel), members such as events, metrics and customerSupport are read from the
        // view model.
        clickables1.forEach {
            val entry = it
            entry.key.setOnClickListener {
                with(viewModel) {
                    when (val action = entry.value) {
                        // The first five branches only post an event, which the events observer
                        // maps to a screen: Loading opens the profile activity, Content opens plan
                        // settings, Error opens smart reminders, Empty opens workout history and
                        // Refresh opens meal plan settings.
                        SettingsAction.OpenPrivacyPolicy -> events.value =
                            Event(SettingsEvent.Loading)
                        SettingsAction.OpenTerms -> events.value = Event(SettingsEvent.Content)
                        SettingsAction.Back -> events.value = Event(SettingsEvent.Error)
                        SettingsAction.Restore -> events.value = Event(SettingsEvent.Empty)
                        SettingsAction.Close -> events.value = Event(SettingsEvent.Refresh)
                        // The review row logs its metric and posts Dismiss, which the observer
                        // turns into a Play Store launch.
                        SettingsAction.Refresh -> {
                            metrics.logEvent("profile_leave_review_tapped", emptyMap())
                            events.value = Event(SettingsEvent.Dismiss)
                        }
                        SettingsAction.ManageSubscription -> {
                            metrics.logEvent(
                                "instagram_tapped",
                                mapOf("instagram_trigger" to "profile")
                            )
                            // The link is started from the application context, which is not an
                            // activity, so FLAG_ACTIVITY_NEW_TASK is required.
                            // queryIntentActivities checks first that some app can handle the URL;
                            // otherwise a toast is shown instead.
                            val url = context.getString(R.string.instagram_url)
                            val ctx = TDFApplication.appContext
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            if (ctx.packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
                                ctx.startActivity(intent)
                            } else {
                                showToastResource(R.string.cant_open_link)
                            }
                        }
                        // Uses the same checked launch as the Instagram branch, with the Facebook
                        // URL and its own metric.
                        SettingsAction.Logout -> {
                            metrics.logEvent("facebook_tapped", emptyMap())
                            val url = context.getString(R.string.facebook_url)
                            val ctx = TDFApplication.appContext
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            if (ctx.packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
                                ctx.startActivity(intent)
                            } else {
                                showToastResource(R.string.cant_open_link)
                            }
                        }
                        // Uses the same checked launch again, for the website URL.
                        SettingsAction.DeleteAccount -> {
                            metrics.logEvent("website_tapped", emptyMap())
                            val url = context.getString(R.string.website_url)
                            val ctx = TDFApplication.appContext
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            if (ctx.packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
                                ctx.startActivity(intent)
                            } else {
                                showToastResource(R.string.cant_open_link)
                            }
                        }
                        is SettingsAction.SendSupportEmail -> {
                            // The single recipient is the supportEmail from the current value of
                            // appSettingsFlow(oracle). The subject is the app name, the body is
                            // the issue_question text, and cc is empty.
                            metrics.logEvent("contact_support_tapped", emptyMap())
                            customerSupport.sendEmail(
                                action.activity,
                                to = listOf(appSettingsFlow(oracle).value.supportEmail),
                                cc = emptyList(),
                                text = context.getString(R.string.issue_question),
                                subject = context.getString(R.string.app_name)
                            )
                        }
                        // Logs the metric, then posts Retry, which the observer turns into
                        // navigation to the subscription info screen.
                        SettingsAction.OpenFaq -> {
                            metrics.logEvent("subscription_info_explored", emptyMap())
                            events.value = Event(SettingsEvent.Retry)
                        }
                    }
                }
            }
        }

        // Each flag toggles one row. GONE removes the row from layout, so the remaining rows close
        // up with no gap.
        with(viewModel) {
            featureEnabled.observe(viewLifecycleOwner, Observer {
                planSettings.visibility = if (it) View.VISIBLE else View.GONE
            })
            notificationsEnabled.observe(viewLifecycleOwner, Observer {
                smartReminders.visibility = if (it) View.VISIBLE else View.GONE
            })
            mealPlansEnabled.observe(viewLifecycleOwner, Observer {
                mealSettings.visibility = if (it) View.VISIBLE else View.GONE
            })
            // Acts only when getContentIfNotHandled returns non-null content, then dispatches on
            // the event type.
            events.observe(viewLifecycleOwner, Observer {
                it.getContentIfNotHandled()?.let { event ->
                    when (event) {
                        // Skipped if the fragment has no activity. FLAG_ACTIVITY_CLEAR_TOP means
                        // that if UserProfileActivity is already in the task, the activities above
                        // it are finished and it is brought forward.
                        SettingsEvent.Loading -> activity?.let { activity ->
                            Intent(activity, UserProfileActivity::class.java).also { intent ->
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                activity.startActivity(intent)
                            }
                        }
                        // Opens plan settings with PROFILE as the source and null as the second
                        // argument.
                        SettingsEvent.Content -> navigate(
                            SettingsToFitnessPlanSettingsDirections(
                                FitnessPlanSettingsSource.PROFILE, null
                            )
                        )
                        SettingsEvent.Empty -> navigate(
                            ActionOnlyNavDirections(R.id.action_settings_to_workoutsHistory)
                        )
                        SettingsEvent.Error -> navigate(
                            ActionOnlyNavDirections(R.id.action_settings_to_smartReminderSettingsFragment)
                        )
                        SettingsEvent.Refresh -> navigate(
                            ActionOnlyNavDirections(R.id.action_settings_to_mealPlanSettingsFragment)
                        )
                        // Tries play_store_url first. NO_HISTORY drops the store activity from the
                        // back stack once the user leaves it.
                        SettingsEvent.Dismiss -> {
                            val context = this@SettingsFragment.context
                            val appPackageName: String? = context?.getString(
                                R.string.play_store_url
                            )
                            val intent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(appPackageName)).apply {
                                    addFlags(
                                        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                    )
                                }
                            // If no app handles the store URI, startActivity throws
                            // ActivityNotFoundException. The catch then falls back to
                            // play_store_web_url using the same checked application-context launch
                            // as the link rows.
                            try {
                                this@SettingsFragment.context?.startActivity(
                                    intent
                                )
                            } catch (e: ActivityNotFoundException) {
                                val webUrl: String = this@SettingsFragment.context?.getString(
                                    R.string.play_store_web_url
                                ) ?: ""
                                val ctx = TDFApplication.appContext
                                val _intent = Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
                                _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                if (ctx.packageManager.queryIntentActivities(_intent, 0)
                                        .isNotEmpty()
                                )
                                    ctx.startActivity(_intent)
                                else
                                    showToastResource(R.string.cant_open_link)
                            }
                        }
                        SettingsEvent.Retry -> navigate(
                            ActionOnlyNavDirections(R.id.action_settings_to_subscriptionInfo)
                        )
                    }
                }
            })
            // Looks the subscriptionInfo row up again by id; this is the same view held in
            // subscriptionInfo above.
            subscribed.observe(viewLifecycleOwner, Observer {
                if (it)
                    view.findViewById<LinearLayout>(R.id.subscriptionInfo).visibility = View.VISIBLE
                else
                    view.findViewById<LinearLayout>(R.id.subscriptionInfo).visibility = View.GONE
            })
        }
    }

    /**
     * Uses the NavController of the enclosing NavHostFragment. findNavController throws
     * IllegalStateException if the fragment is not inside a navigation host.
     */
    private fun navigate(directions: NavDirections) = NavHostFragment.findNavController(this).navigate(directions)

    /**
     * requireContext throws if the fragment is not attached, so this must only run while it is.
     */
    private fun showToastResource(@StringRes text: Int) =
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()

    /**
     * Supplies a custom animation only for slide_in_right, with the elevation listener attached.
     * Returning null leaves every other transition to the fragment manager's default handling.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (nextAnim == R.anim.slide_in_right) {
            val animation = AnimationUtils.loadAnimation(context, nextAnim)
            animation.setAnimationListener(ElevationAnimationListener(this))
            return animation
        }
        return null
    }

    /**
     * previousElevation is written when the animation starts and read later by ElevationRunnable,
     * so the listener is passed to the runnable rather than just a value.
     */
    class ElevationAnimationListener(private val fragment: SettingsFragment) :
        Animation.AnimationListener {
        private var previousElevation = 0f

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            // Restore the saved elevation shortly after the animation has ended
            fragment.view?.run {
                // The runnable reads previousElevation when it runs, 100 ms after the animation
                // ends, not when it is posted.
                postDelayed(ElevationRunnable(this, this@ElevationAnimationListener), 100L)
            }
        }

        /**
         * Saves the view's current translationZ and raises it to 10f so it draws above sibling
         * views with a lower Z during the slide. For example, 0f becomes 10f for the animation and
         * returns to 0f after the delayed restore.
         */
        override fun onAnimationStart(animation: Animation) {
            fragment.view?.apply {
                previousElevation = this.translationZ
                this.translationZ = 10f
            }
        }

        /**
         * Holds both the view and the listener so the restore still works after onAnimationEnd has
         * returned.
         */
        class ElevationRunnable(
            private val view: View,
            private val listener: ElevationAnimationListener
        ) : Runnable {
            override fun run() {
                view.translationZ = listener.previousElevation
            }

        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
