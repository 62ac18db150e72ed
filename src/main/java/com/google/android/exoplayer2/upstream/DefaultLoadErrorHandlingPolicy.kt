package com.google.android.exoplayer2.upstream

/** ExoPlayer's default load-error policy (see SimpleExoPlayer): the platform player's own. */
class DefaultLoadErrorHandlingPolicy
