package com.google.android.exoplayer2.source

import android.media.MediaPlayer

/** ExoPlayer's looping media source (see SimpleExoPlayer): plays its source over and over. */
class LoopingMediaSource(private val childSource: MediaSource) : MediaSource {
    override fun attach(player: MediaPlayer) {
        childSource.attach(player)
        player.isLooping = true
    }
}
