/*
 * Draws a red 8-pixel outline of rect over this view, and nothing while rect is null, so callers
 * only ever assign rect to show or clear a box.
 */
package com.calvodex.opm.android.views.QrScannerClasses

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class BarcodeOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val paint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeWidth = 8f
    }

    var rect: Rect? = null
        set(value) {
            field = value
            // invalidate schedules a new onDraw, so assigning null erases the previous box on the
            // next frame.
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rect?.let {
            canvas.drawRect(it, paint)
        }
    }
}
