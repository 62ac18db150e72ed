/*
 * Turns the two legal links on the welcome screen into no-argument callbacks. Each subclass holds
 * the fragment and, when invoked, reads its URL from the fragment's view model. It then opens the
 * URL in an external activity, or shows a toast if no activity can handle it.
 */
package com.dormevan.thirtydayfitness.ui.onboarding.fragments

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication

sealed class OpenUrlAction : () -> Unit {
    override fun invoke() {
        when (this) {
            is TermsOfService -> {
                val url = fragment.viewModel.legal.getTosInfo().url
                openUrl(url)
            }
            is PrivacyPolicy -> {
                val url = fragment.viewModel.legal.getPrivacyNoticeInfo().url
                openUrl(url)
            }
        }
    }

    private fun openUrl(url: String) {
        val context = TDFApplication.appContext
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // The application context is not an activity, so starting an activity from it needs the
        // new-task flag.
        browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val manager = context.packageManager
        // Checking for a matching activity first keeps startActivity from being called with a URL
        // that nothing on the device can view.
        if (manager.queryIntentActivities(browserIntent, 0).size > 0) {
            context.startActivity(browserIntent)
        } else {
            Toast.makeText(context, R.string.cant_open_link, Toast.LENGTH_SHORT).show()
        }
    }

    class TermsOfService(val fragment: WelcomeFragment) : OpenUrlAction()
    class PrivacyPolicy(val fragment: WelcomeFragment) : OpenUrlAction()
}
