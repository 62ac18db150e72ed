/*
 * Builds an Observer that shows the sound state from an emitted Boolean. True selects the
 * voice-off icon dimmed to 30% opacity, and false selects the voice-on icon at full opacity.
 */
package app.liveview

import android.widget.ImageView
import androidx.lifecycle.Observer
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.ui.liveview.LiveViewFragment

fun <T> LiveViewFragment.SoundIconObserver() = Observer<T> { o ->
    val muted = o as Boolean
    if (muted) {
        requireView().findViewById<ImageView>(R.id.sound).apply {
            this.setImageResource(R.drawable.ic_livevoiceoff)
            this.alpha = 0.3f
        }
    } else {
        requireView().findViewById<ImageView>(R.id.sound).apply {
            this.setImageResource(R.drawable.ic_livevoiceon)
            this.alpha = 1f
        }
    }
}
