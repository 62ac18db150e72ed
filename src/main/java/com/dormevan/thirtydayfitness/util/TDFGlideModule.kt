/*
 * Sets app-wide Glide defaults that prefer RGB_565 decoding for both bitmaps and GIF frames; this
 * format uses two bytes per pixel instead of four and has no alpha channel.
 */
package com.dormevan.thirtydayfitness.util

import android.annotation.SuppressLint
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class TDFGlideModule : AppGlideModule() {

    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions =
            RequestOptions()
                .set<DecodeFormat>(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565) as RequestOptions
        // The returned options are ignored because set changes requestOptions in place, which is
        // why the CheckResult check is suppressed.
        requestOptions.set<DecodeFormat>(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
        builder.setDefaultRequestOptions(requestOptions)
    }
}
