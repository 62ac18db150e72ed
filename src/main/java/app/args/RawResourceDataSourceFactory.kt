/*
 * Hands ExoPlayer the same RawResourceDataSource instance on every createDataSource call rather
 * than building a new one.
 */
package app.args

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource

internal class RawResourceDataSourceFactory(
    private val source: RawResourceDataSource
) : DataSource.Factory {
    override fun createDataSource(): DataSource =
        source
}
