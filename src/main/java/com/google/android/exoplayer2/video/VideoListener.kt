package com.google.android.exoplayer2.video

/** ExoPlayer's video listener (see SimpleExoPlayer): told when the first video frame is shown. */
interface VideoListener {
    fun onRenderedFirstFrame() {}
}
