package com.dormevan.forceupdater.internal

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Opens the app's store page: in the store app, or in a browser where there is none.
 */
internal class ForceUpdateUpdateAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        val id = activity.packageName
        try {
            // market: needs a store app. Without one, ActivityNotFoundException sends the user to
            // the web page instead. If no browser exists either, the second call throws out of
            // invoke.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }
}
