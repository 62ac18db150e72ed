/*
 * Shows a short apology toast from the application context whenever an error event arrives that
 * has not been handled yet.
 */
package com.dormevan.thirtydayfitness.ui.onboarding.fragments

import androidx.lifecycle.Observer
import android.widget.Toast
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication

class ErrorToastObserver : Observer<Event<Boolean>> {

    override fun onChanged(t: Event<Boolean>) {
        // Any non-null content triggers the toast, so a false payload shows it too.
        t.getContentIfNotHandled()?.let {
            Toast.makeText(TDFApplication.appContext, R.string.appsetup_sorry, Toast.LENGTH_SHORT).show()
        }
    }

}
