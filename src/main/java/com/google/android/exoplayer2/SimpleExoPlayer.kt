package com.google.android.exoplayer2

import android.content.Context
import android.media.MediaPlayer
import android.view.SurfaceHolder
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.video.VideoListener

/**
 * ExoPlayer 2 is not served by the registries this build reaches: this is the part of its API the
 * app calls (com.google.android.exoplayer2, real names), playing through the platform's MediaPlayer.
 */
class SimpleExoPlayer private constructor(context: Context) {

    class Builder(private val context: Context) {
        fun build() = SimpleExoPlayer(context.applicationContext)
    }

    private val mediaPlayer = MediaPlayer()
    private val videoListeners = mutableListOf<VideoListener>()
    private var prepared = false

    var playWhenReady = false
        set(value) {
            field = value
            if (prepared) if (value) mediaPlayer.start() else mediaPlayer.pause()
        }

    fun addVideoListener(listener: VideoListener) {
        videoListeners += listener
    }

    fun setVideoSurfaceHolder(holder: SurfaceHolder?) = mediaPlayer.setDisplay(holder)

    fun prepare(mediaSource: MediaSource) {
        mediaSource.attach(mediaPlayer)
        mediaPlayer.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) videoListeners.forEach { it.onRenderedFirstFrame() }
            false
        }
        mediaPlayer.setOnPreparedListener {
            prepared = true
            if (playWhenReady) it.start()
        }
        mediaPlayer.prepareAsync()
    }

    fun release() {
        prepared = false
        mediaPlayer.release()
    }
}
