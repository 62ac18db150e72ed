/*
 * Shows a menu dialog built from a configuration held in a static companion field, which must be
 * set before launch or the activity closes at once. Public items always appear; private ones are
 * added only when the configuration reports a development device. The title carries the app's
 * version name and code, both read through the package manager.
 */
package com.dormevan.brimedex.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.brimedex.listeners.FinishOnCancelListener
import app.brimedex.listeners.FinishOnClickListener
import app.brimedex.listeners.ItemClickListener
import app.evsatia.BrimeDexConfig
import app.evsatia.MenuItem2
import com.dormevan.thirtydayfitness.R

class BrimeDexActivity : AppCompatActivity() {

    companion object {

        /**
         * Static so other code can set it before starting the activity; it stays set across
         * launches.
         */
        @JvmStatic
        var brimeDex: BrimeDexConfig? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.secret_menu_activity)

        if (brimeDex == null) {
            finish()
            return
        }

        // The dialog's item index matches this list's order, and the same list goes to
        // ItemClickListener.
        val items = mutableListOf<MenuItem2>()

        brimeDex?.let { menu ->
            items.addAll(menu.publicItems)
            if (menu.isDevelopmentDevice()) {
                items.addAll(menu.privateItems)
            }
        }

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.secret_menu_how_can_i_help_you) + ' ' +
                    applicationContext.getAppVersionName() + " (" +
                    applicationContext.getVersionCode() + ')')
            .setNegativeButton(getString(R.string.cancel), FinishOnClickListener(this))
            .setOnCancelListener(FinishOnCancelListener(this))
            .setItems(
                items.map {
                    it.title
                }.toTypedArray(),
                ItemClickListener(items, this)
            )
            .show()
    }
}

private fun Context.getAppVersionName(): String =
    try {
        // Flag 0 asks for basic package info only; on failure the title shows an empty name.
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        pInfo.versionName
    } catch (e: Exception) {
        Log.e("DeviceUtils", "Exception", e)
        ""
    }

private fun Context.getVersionCode(): Long =
    try {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // longVersionCode exists from API 28; older devices widen the int versionCode instead, and
        // any error gives 0.
        if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
    } catch (e: Exception) {
        Log.e("DeviceUtils", "Exception", e)
        0L
    }
