package app.http.gzip

import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer
import okio.gzip

/**
 * Wraps a [RequestBody] to compress the content when being sent onwards.
 */
class GzipRequestBody(private val delegate: RequestBody?) : RequestBody() {

    override fun contentType() = delegate!!.contentType()

    // length of the compressed content is not known in advance
    override fun contentLength() = -1L

    override fun writeTo(sink: BufferedSink) {
        val gzipSink = sink.gzip().buffer()
        // Non-null is required here; a null delegate throws when the request is written.
        delegate!!.writeTo(gzipSink)
        // Closing writes the gzip trailer; without it the compressed body is truncated.
        gzipSink.close()
    }
}
