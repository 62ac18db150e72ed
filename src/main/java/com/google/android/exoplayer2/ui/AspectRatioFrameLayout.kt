package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** ExoPlayer's aspect-ratio layout (see SimpleExoPlayer): holds the resize mode constants. */
open class AspectRatioFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    companion object {
        const val RESIZE_MODE_FIT = 0
        const val RESIZE_MODE_ZOOM = 4
    }
}
