package com.google.android.exoplayer2.source

import android.media.MediaPlayer
import android.net.Uri
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.RawResourceDataSource

/**
 * ExoPlayer's progressive media source (see SimpleExoPlayer), as the app builds it. The platform
 * player extracts and loads the media itself; only raw-resource data sources are played.
 */
class ProgressiveMediaSource(
    val uri: Uri?,
    private val dataSourceFactory: DataSource.Factory,
    extractorsFactory: DefaultExtractorsFactory,
    loadErrorHandlingPolicy: DefaultLoadErrorHandlingPolicy,
    customCacheKey: String?,
    continueLoadingCheckIntervalBytes: Int,
    tag: Any?
) : MediaSource {
    override fun attach(player: MediaPlayer) {
        val source = dataSourceFactory.createDataSource() as RawResourceDataSource
        val fd = source.assetFileDescriptor!!
        player.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
        // The player keeps its own duplicate of the descriptor.
        source.close()
    }
}
