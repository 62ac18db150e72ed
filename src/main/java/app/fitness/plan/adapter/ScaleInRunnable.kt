/*
 * Animates a view's scale back to normal size on both axes. The animation runs linearly over 100
 * ms, so a view that was shrunk grows back evenly.
 */
package app.fitness.plan.adapter

import android.view.View
import android.view.animation.LinearInterpolator

class ScaleInRunnable(private val view: View) : Runnable {
    override fun run() {
        view.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(100)
            .apply {
                interpolator = LinearInterpolator()
            }
    }
}
