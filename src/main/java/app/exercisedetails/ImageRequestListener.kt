/*
 * Starts the exercise video once Glide has shown the image. After a 250 ms wait on the main thread
 * it flags the fragment to load video, then plays the view model's current video file if there is
 * one.
 */
package app.exercisedetails

import android.graphics.drawable.Drawable
import app.di.playFileVideo
import com.dormevan.thirtydayfitness.ui.exercises.details.ExerciseDetailsFragment
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ImageRequestListener(private val fragmentHolder: ExerciseDetailsFragment) :
    RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        GlobalScope.launch(Dispatchers.Main) {
            delay(250)
            val fragment = fragmentHolder
            fragment.shouldLoadVideo = true
            fragment.viewModel.imageFile.value?.let {
                fragment.player?.playFileVideo(it)
            }
        }
        // Returning false lets Glide still put the image into its target.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Returning true tells Glide the failure is handled, so the target's own failure handling
        // is skipped.
        return true
    }
}
