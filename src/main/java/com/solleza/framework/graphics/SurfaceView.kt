package com.solleza.framework.graphics

import android.content.Context
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import kotlin.math.min

/**
 * Shows a surface and runs its frames about 60 times a second while attached. Touches are
 * handed to the surface in surface units.
 */
class SurfaceView(context: Context) : View(context) {

    var surface: Surface? = null
    private var lastFrame = 0L

    private val loop = object : Runnable {
        override fun run() {
            val now = SystemClock.uptimeMillis()
            surface?.frame(now - lastFrame)
            lastFrame = now
            invalidate()
            postDelayed(this, 16)
        }
    }

    /**
     * Pixels per surface unit: the board's width fills the view's shorter side.
     */
    private val unit get() = min(width, height).toFloat()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lastFrame = SystemClock.uptimeMillis()
        post(loop)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(loop)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.translate(width / 2f, height / 2f)
        canvas.scale(unit, -unit)
        surface?.draw(canvas)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val position = Position((event.x - width / 2f) / unit, (height / 2f - event.y) / unit)
        surface?.onTouch(position, event)
        return true
    }
}
