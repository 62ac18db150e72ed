package com.google.android.exoplayer2.source

import android.media.MediaPlayer

/** ExoPlayer's media source (see SimpleExoPlayer): hands its media to the platform player. */
interface MediaSource {
    fun attach(player: MediaPlayer)
}
