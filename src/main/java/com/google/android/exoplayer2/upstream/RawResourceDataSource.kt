package com.google.android.exoplayer2.upstream

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.net.Uri
import java.io.IOException

/** ExoPlayer's raw-resource data source (see SimpleExoPlayer): opens `rawresource:///<id>`. */
class RawResourceDataSource(context: Context) : DataSource {

    class RawResourceDataSourceException(message: String?) : IOException(message)

    private val resources = context.resources

    var assetFileDescriptor: AssetFileDescriptor? = null
        private set

    override var uri: Uri? = null
        private set

    override fun open(dataSpec: DataSpec): Long {
        val id = dataSpec.uri.lastPathSegment?.toIntOrNull()
            ?: throw RawResourceDataSourceException("Resource identifier must be an integer.")
        val fd = try {
            resources.openRawResourceFd(id)
        } catch (e: Resources.NotFoundException) {
            throw RawResourceDataSourceException(e.message)
        } ?: throw RawResourceDataSourceException("Resource is compressed: ${dataSpec.uri}")
        uri = dataSpec.uri
        assetFileDescriptor = fd
        return fd.length
    }

    override fun close() {
        assetFileDescriptor?.close()
        assetFileDescriptor = null
    }
}
