/*
 * Points an ExoPlayer at a local file through a progressive source read by a file data source,
 * wrapped so it repeats.
 */
package app.di

import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.FileDataSource
import java.io.File

/** Plays the downloaded video [file] in a loop, from its start. */
fun SimpleExoPlayer.playFileVideo(file: File) {
    val source = ProgressiveMediaSource.Factory(FileDataSource.Factory())
        .createMediaSource(MediaItem.fromUri(Uri.fromFile(file)))
    setMediaSource(LoopingMediaSource(source))
    // prepare() loads the new source; playback starts only if playWhenReady is already set.
    prepare()
}
