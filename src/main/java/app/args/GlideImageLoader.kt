package app.args

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dormevan.thirtydayfitness.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

/**
 * Cross-fading is turned off, so the new image replaces the placeholder over 300 ms instead of
 * blending with it.
 */
private val crossFadeFactory by lazy {
    DrawableCrossFadeFactory.Builder(300)
        .setCrossFadeEnabled(false)
        .build()
}

/**
 * Do a best effort to load the image from the given Uri into the ImageView using Glide.
 * The image view may get populated asynchronously or never get populated.
 */
fun ImageView.loadImage(
    imageUri: Uri,
    placeholderResId: Int = R.drawable.glide_placeholder_image
) {
    // CenterCrop fills the view and crops whatever overflows; ALL caches both the source and the
    // transformed image on disk.
    val imageTransformations = arrayOf<BitmapTransformation>(CenterCrop())
    Glide.with(context)
        .load(imageUri)
        .placeholder(placeholderResId)
        .transform(*imageTransformations)
        .transition(withCrossFade(crossFadeFactory))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(this)
}
