package com.dormevan.thirtydayfitness.ui.onboarding.fragments

import androidx.lifecycle.Observer
import app.core.main.showToastResource
import com.dormevan.base.livedata.Event
import com.dormevan.thirtydayfitness.R

/**
 * Shows the apology toast once per event; an already handled event shows nothing.
 */
class ErrorToastObserver : Observer<Event<Boolean>> {

    override fun onChanged(t: Event<Boolean>) {
        t.contentIfNotHandled?.let {
            showToastResource(R.string.appsetup_sorry)
        }
    }

}
