/*
 * Builds an Observer that rearranges the live view header whenever the workout phase changes. Each
 * emitted value is cast to WorkoutPhase2 and tested with isWorkout, isWarmUp and isCoolDown in
 * that order. The first match wins, and a phase that matches none leaves the header as it was. In
 * the workout phase the subtitle is emptied and faded out, and the timer returns to full size 16
 * dp lower. In warm-up and cool-down the subtitle shows the phase label 20 dp higher, and the
 * timer shrinks to 70% at its base position.
 */
package app.liveview

import android.util.TypedValue
import android.widget.TextView
import androidx.lifecycle.Observer
import app.di.isCoolDown
import app.di.isWarmUp
import app.di.isWorkout
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewFragment
import workout.overview.WorkoutPhase2 as WorkoutPhase

/**
 * The cast throws ClassCastException if the observed LiveData emits anything other than a
 * WorkoutPhase2, so T must match the phase LiveData.
 */
fun <T> LiveViewFragment.HeaderStateObserver() = Observer<T> { o ->
    val state = o as WorkoutPhase
    when {
        state.isWorkout() -> {
            requireView().findViewById<TextView>(R.id.headerSubtitle).apply {
                // The text is emptied before the fade, so no earlier phase label is left in the
                // subtitle.
                this.text = ""
            }
            translateYTo(requireView().findViewById<TextView>(R.id.headerSubtitle), 0f, 0L, 2)

            scaleTo(requireView().findViewById<TextView>(R.id.headerTimer), 1f, 250L)

            // The 16 dp offset is converted to pixels with the current display density and
            // truncated by toInt. At density 2.0 the timer moves 32 px down.
            translateYTo(
                requireView().findViewById<TextView>(R.id.headerTimer),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f,
                    TDFApplication.appContext.resources.displayMetrics
                ).toInt().toFloat(),
                0L,
                2
            )

            fadeOut(requireView().findViewById<TextView>(R.id.headerSubtitle), 0L, 1)
        }
        state.isWarmUp() -> {
            requireView().findViewById<TextView>(R.id.headerSubtitle).apply {
                this.text = TDFApplication.appContext.getString(R.string.live_warmup)
            }
            // A negative offset lifts the subtitle above the timer. At density 2.0, 20 dp becomes
            // -40 px.
            translateYTo(
                requireView().findViewById<TextView>(R.id.headerSubtitle),
                -TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    TDFApplication.appContext.resources.displayMetrics
                ).toInt().toFloat(),
                0L,
                2
            )

            fadeIn(requireView().findViewById<TextView>(R.id.headerSubtitle), 0L, 1)

            translateYTo(requireView().findViewById<TextView>(R.id.headerTimer), 0f, 0L, 2)

            scaleTo(requireView().findViewById<TextView>(R.id.headerTimer), 0.7f, 250L)
        }
        // Cool-down repeats the warm-up steps with its own label, except that the timer is scaled
        // before it is moved.
        state.isCoolDown() -> {
            requireView().findViewById<TextView>(R.id.headerSubtitle).apply {
                this.text = TDFApplication.appContext.getString(R.string.live_cooldown)
            }
            translateYTo(
                requireView().findViewById<TextView>(R.id.headerSubtitle),
                -TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    20f,
                    TDFApplication.appContext.resources.displayMetrics
                ).toInt().toFloat(),
                0L,
                2
            )
            fadeIn(requireView().findViewById<TextView>(R.id.headerSubtitle), 0L, 1)
            scaleTo(requireView().findViewById<TextView>(R.id.headerTimer), 0.7f, 250L)
            translateYTo(requireView().findViewById<TextView>(R.id.headerTimer), 0f, 0L, 2)
        }
    }
}
