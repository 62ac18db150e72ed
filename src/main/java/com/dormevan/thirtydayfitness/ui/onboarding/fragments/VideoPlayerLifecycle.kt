package com.dormevan.thirtydayfitness.ui.onboarding.fragments

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.core.common.player.SingleDataSourceFactory
import b.c.a.m.s.d0.b_2
import b.d.b.c.c1.l
import b.d.b.c.c1.s
import b.d.b.c.o0_2
import b.d.b.c.u0.e
import b.d.b.c.y0.e0_2
import b.d.b.c.y0.y
import com.dormevan.thirtydayfitness.TDFApplication
import com.google.android.exoplayer2.upstream.RawResourceDataSource

/**
 * Ties one player to the lifecycle it observes: built on create, paused and resumed with the host,
 * and released on destroy.
 */
class VideoPlayerLifecycle: LifecycleObserver {
    private var player: o0_2? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Throws(RawResourceDataSource.RawResourceDataSourceException::class)
    fun connectListener() {
        player = b_2.l(TDFApplication.getAppContext())
        player?.I0(true)
        player?.let {
            val context = TDFApplication.getAppContext()
            // The raw resource is addressed by its numeric id in the URI path.
            val uri = Uri.parse("rawresource:///2131820544")
            val dataSpec = l(uri, 0L, -1L, null, 0)
            val rawResourceDataSource = RawResourceDataSource(context)
            // The data source is opened with the spec before being wrapped, so the media source
            // can read the opened URI from it.
            rawResourceDataSource.U(dataSpec)
            val rawResourceDataSourceFactory = SingleDataSourceFactory(rawResourceDataSource)
            val extractorsFactory = e()
            val loadErrorPolicy = s()
            // The media source is built around the single already-opened data source.
            val mediaSource = e0_2(rawResourceDataSource.f, rawResourceDataSourceFactory, extractorsFactory, loadErrorPolicy, null, 1048576, null)
            it.b(y(mediaSource))
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun disconnectListener() {
        // Releasing and dropping the reference lets the pause and resume calls no-op once
        // destroyed.
        player?.c()
        player = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        player?.I0(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun play() {
        player?.I0(true)
    }
}
