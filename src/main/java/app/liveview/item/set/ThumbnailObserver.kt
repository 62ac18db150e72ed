package app.liveview.item.set

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.core.ImageLoader
import app.args.AppRequestBuilder
import com.dormevan.thirtydayfitness.R
import com.dormevan.thirtydayfitness.TDFApplication
import java.io.File

class ThumbnailObserver constructor(
  val screen: SetItemFragment
) : Observer<File?> {

  override fun onChanged(it: File?) {
    // 300 ms cross-fade, with the flag set to true.
    val crossFadeFactory = b.c.a.q.i.a(300, true)

    // A null file is passed straight to K. The gradient drawable below goes through q before
    // loading into the page's image view.
    val requestBuilder = ImageLoader.getAppComponent(TDFApplication.getAppContext()).k()
    requestBuilder.K(it)
    val request = (requestBuilder as AppRequestBuilder<Drawable>)
      .x(b.c.a.m.u.c.i(), true) as AppRequestBuilder<Drawable>
    val transitionOptions = b.c.a.m.u.e.c()
    transitionOptions.h = crossFadeFactory
    request.T(transitionOptions)
    request
      .Q(b.c.a.m.s.k.a_4)
      .q(R.drawable.gradient_background_exercise)
      .H(screen.requireView().findViewById<ImageView>(R.id.image))
  }
}
