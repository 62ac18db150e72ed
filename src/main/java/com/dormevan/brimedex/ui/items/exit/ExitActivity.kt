package com.dormevan.brimedex.ui.items.exit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlin.system.exitProcess

/**
 * An activity that finishes itself and removes its task as soon as it is created,
 * then terminates the process when it is destroyed.
 */
class ExitActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishing here removes the task so the app leaves no entry behind before the process
        // ends.
        finishAndRemoveTask()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs only after the activity is torn down, so the process is killed once the task is
        // gone.
        exitProcess(0)
    }

    object Launcher {
        fun launch(context: Context) {
            val intent = Intent(context, ExitActivity::class.java).apply {
                // Clearing the task starts this activity alone, so no other screen of the app
                // survives to be shown.
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                        Intent.FLAG_ACTIVITY_NO_ANIMATION
                )
            }
            context.startActivity(intent)
        }
    }
}
