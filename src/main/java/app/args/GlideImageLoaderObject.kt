package app.args

import android.net.Uri
import android.widget.ImageView

/** The image loader under the object name some callers use: [ImageView.loadImage]. */
object GlideImageLoader {
    /**
     * This only forwards the call; the loading itself is done by the ImageView extension.
     */
    fun loadImage(view: ImageView, uri: Uri) = view.loadImage(uri)
}
