package com.dormevan.thirtydayfitness.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A horizontal progress bar: a light track filled from the start by [percentage] (0 to 1), as the
 * questionnaire's "page N of total" and the live workout's progress.
 */
class TDFProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFECEFF1") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFE8505B") }

    var percentage = 0f
        set(value) {
            // Values outside 0 to 1 are clamped: 1.5 draws a full bar and -0.2 an empty one. Every
            // set redraws, even with an unchanged value.
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    /** Shows [current] of [total] done; a total of 0 or less shows nothing done. */
    fun setProgress(current: Int, total: Int) {
        // Example: 3 of 12 gives 0.25. A current above total still draws no more than a full bar,
        // through the clamp.
        percentage = if (total > 0) current.toFloat() / total else 0f
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), trackPaint)
        // The fill is drawn over the track from the left edge to width times percentage, e.g. 50
        // px of a 200 px view at 0.25.
        canvas.drawRect(0f, 0f, width * percentage, height.toFloat(), progressPaint)
    }
}
