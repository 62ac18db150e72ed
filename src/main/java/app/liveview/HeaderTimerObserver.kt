/*
 * Builds an Observer that casts each emitted value to String and writes it into the header timer
 * TextView; any other type throws ClassCastException.
 */
package app.liveview

import android.widget.TextView
import androidx.lifecycle.Observer
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewFragment

fun <T> LiveViewFragment.HeaderTimerObserver() = Observer<T> { o ->
    val timer = o as String
    requireView().findViewById<TextView>(R.id.headerTimer).apply {
        this.text = timer
    }
}
