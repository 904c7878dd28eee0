package com.solleza.framework.graphics

import android.graphics.Canvas
import android.graphics.Matrix
import android.view.MotionEvent

/**
 * A 2D scene shown by a SurfaceView. The board is 1 unit wide, the origin is at the centre of
 * the view and y points up.
 */
abstract class Surface {

    val picmap get() = Picmap.shared

    /**
     * Milliseconds since the previous frame.
     */
    var loopTime = 0L

    private val components = mutableListOf<ComponentGroup>()
    internal var images = listOf<ImageComponent>()

    fun addComponent(child: ComponentGroup) {
        components += child
    }

    abstract fun onTouch(position: Position, event: MotionEvent)

    /**
     * Runs the procedures of every component in tree order, drops the dead ones and orders the
     * images by plane for drawing.
     */
    internal fun frame(loopTime: Long) {
        this.loopTime = loopTime
        val found = mutableListOf<Pair<Int, ImageComponent>>()
        components.toList().forEach { it.update(Matrix(), 0, true, found) }
        components.removeAll { it.death }
        images = found.sortedBy { it.first }.map { it.second }
    }

    internal fun draw(canvas: Canvas) {
        images.forEach { it.draw(canvas) }
    }
}
