/*
 * Provides top-level factories that build LiveViewFragment's inner observers for the fragment
 * passed in. This lets code outside the fragment create them without being inside it. Each factory
 * only constructs the matching inner class on that fragment. ListUpdateObserver is the only one
 * that also takes the saved instance state and forwards it.
 */
package app.liveview

import android.os.Bundle
import androidx.lifecycle.Observer
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewFragment

// The live view's observers, made for the fragment handed to them.

fun <T> ListUpdateObserver(fragment: LiveViewFragment, savedInstanceState: Bundle?): Observer<T> =
    fragment.ListUpdateObserver(savedInstanceState)

fun <T> NextPageObserver(fragment: LiveViewFragment): Observer<T> = fragment.NextPageObserver()

fun <T> PreviousPageObserver(fragment: LiveViewFragment): Observer<T> = fragment.PreviousPageObserver()

fun <T> StartPageObserver(fragment: LiveViewFragment): Observer<T> = fragment.StartPageObserver()

fun <T> SourceNavigationObserver(fragment: LiveViewFragment): Observer<T> = fragment.SourceNavigationObserver()

fun <T> HeaderTimerObserver(fragment: LiveViewFragment): Observer<T> = fragment.HeaderTimerObserver()

fun <T> ProgressPercentageObserver(fragment: LiveViewFragment): Observer<T> = fragment.ProgressPercentageObserver()

fun <T> WorkoutProgressObserver(fragment: LiveViewFragment): Observer<T> = fragment.WorkoutProgressObserver()

fun <T> HeaderStateObserver(fragment: LiveViewFragment): Observer<T> = fragment.HeaderStateObserver()

fun <T> SoundIconObserver(fragment: LiveViewFragment): Observer<T> = fragment.SoundIconObserver()

fun <T> PagePositionObserver(fragment: LiveViewFragment): Observer<T> = fragment.PagePositionObserver()
