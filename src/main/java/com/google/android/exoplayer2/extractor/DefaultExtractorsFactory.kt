package com.google.android.exoplayer2.extractor

/** ExoPlayer's default extractors (see SimpleExoPlayer): the platform player's own extractors. */
class DefaultExtractorsFactory
