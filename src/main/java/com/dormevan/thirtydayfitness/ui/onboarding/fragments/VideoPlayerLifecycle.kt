/*
 * Runs a looping video player bound to a lifecycle. On create it builds a player from the
 * application context and prepares a repeating progressive source read from a raw resource. Pause
 * and resume switch playWhenReady, and destroy releases the player. These callbacks only arrive
 * after this object is added as an observer of a lifecycle.
 */
package com.dormevan.thirtydayfitness.ui.onboarding.fragments

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.args.RawResourceDataSourceFactory
import com.dormevan.thirtydayfitness.TDFApplication
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.RawResourceDataSource

class VideoPlayerLifecycle: LifecycleObserver {
    /**
     * Read-only outside this class, and null before ON_CREATE and after ON_DESTROY, so callers
     * must check it before attaching it to a view.
     */
    var player: SimpleExoPlayer? = null
        private set

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Throws(RawResourceDataSource.RawResourceDataSourceException::class)
    fun connectListener() {
        player = SimpleExoPlayer.Builder(TDFApplication.appContext).build()
        // Set before preparing, so playback starts as soon as the source is ready.
        player?.playWhenReady = true
        player?.let {
            val context = TDFApplication.appContext
            val uri = Uri.parse("rawresource:///2131820544")
            // Position 0 with length -1 reads the resource from its start to its end.
            val dataSpec = DataSpec(uri, 0L, -1L, null, 0)
            val rawResourceDataSource = RawResourceDataSource(context)
            // Opening fills in the source's uri, which the media item below reads with !!. open
            // may throw the declared RawResourceDataSourceException.
            rawResourceDataSource.open(dataSpec)
            val rawResourceDataSourceFactory = RawResourceDataSourceFactory(rawResourceDataSource)
            val extractorsFactory = DefaultExtractorsFactory()
            val loadErrorPolicy = DefaultLoadErrorHandlingPolicy()
            val mediaSource = ProgressiveMediaSource.Factory(rawResourceDataSourceFactory, extractorsFactory)
                .setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(1048576)
                .createMediaSource(MediaItem.fromUri(rawResourceDataSource.uri!!))
            it.prepare(LoopingMediaSource(mediaSource))
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun disconnectListener() {
        player?.release()
        // Cleared after release, so pause and play do nothing until the next ON_CREATE.
        player = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        player?.playWhenReady = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun play() {
        player?.playWhenReady = true
    }
}
