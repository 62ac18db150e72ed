package app.main.common

import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import java.io.File

/** Loads [file] into the player in place of what it held and prepares it. */
fun SimpleExoPlayer.playFile(file: File) {
    // setMediaItem clears the playlist first; without prepare() the player stays idle.
    setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
    prepare()
}
