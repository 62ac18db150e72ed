package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.google.android.exoplayer2.SimpleExoPlayer

/** ExoPlayer's player view (see SimpleExoPlayer): a surface the player draws its video on; it has no controller. */
class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AspectRatioFrameLayout(context, attrs) {

    private val surfaceView = SurfaceView(context).also { addView(it, LayoutParams(MATCH_PARENT, MATCH_PARENT)) }

    var resizeMode = RESIZE_MODE_FIT

    var player: SimpleExoPlayer? = null
        set(value) {
            field?.setVideoSurfaceHolder(null)
            field = value
            value?.setVideoSurfaceHolder(surfaceView.holder)
        }

    /** This view shows no playback controls, so there is none to hide. */
    fun hideController() = Unit
}
