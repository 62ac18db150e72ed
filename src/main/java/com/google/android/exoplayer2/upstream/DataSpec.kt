package com.google.android.exoplayer2.upstream

import android.net.Uri

/** ExoPlayer's data spec (see SimpleExoPlayer): the region of a resource to read. */
class DataSpec(val uri: Uri, val absoluteStreamPosition: Long, val length: Long, val key: String?, val flags: Int)
