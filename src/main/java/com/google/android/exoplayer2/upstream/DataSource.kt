package com.google.android.exoplayer2.upstream

import android.net.Uri

/** ExoPlayer's data source (see SimpleExoPlayer). */
interface DataSource {
    fun interface Factory {
        fun createDataSource(): DataSource
    }

    fun open(dataSpec: DataSpec): Long

    val uri: Uri?

    fun close()
}
