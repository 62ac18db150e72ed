package app.liveview.item.set

import android.widget.ImageView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import java.io.File

class ThumbnailObserver constructor(
  val screen: SetItemFragment
) : Observer<File?> {

  override fun onChanged(it: File?) {
    // 300 ms cross-fade, with the flag set to true.
    val crossFadeFactory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()

    // A null file is passed straight to load. The gradient drawable below is the placeholder
    // while loading into the page's image view.
    Glide.with(TDFApplication.appContext)
      .load(it)
      .transform(CenterCrop())
      .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .placeholder(R.drawable.gradient_background_exercise)
      .into(screen.requireView().findViewById<ImageView>(R.id.image))
  }
}
