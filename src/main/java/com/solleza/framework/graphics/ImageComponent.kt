package com.solleza.framework.graphics

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.sqrt

/**
 * Draws cell `index` of the picmap cut into sqrt(count) x sqrt(count) cells, row by row from the
 * top left, into its unit square.
 */
class ImageComponent : SurfaceComponent() {

    @set:JvmName("assignImage")
    var image: Picmap? = null

    @set:JvmName("assignIndex")
    var index = 0

    @set:JvmName("assignCount")
    var count = 1

    fun setImage(value: Picmap) {
        image = value
    }

    fun setIndex(value: Int) {
        index = value
    }

    fun setCount(value: Int) {
        count = value
    }

    override fun update(parent: Matrix, parentPlane: Int, visible: Boolean, images: MutableList<Pair<Int, ImageComponent>>) {
        super.update(parent, parentPlane, visible, images)
        if (visible && plane != -1) images += parentPlane + plane to this
    }

    internal fun draw(canvas: Canvas) {
        val bitmap = image?.bitmap ?: return
        val cells = sqrt(count.toFloat()).toInt()
        val width = bitmap.width / cells
        val height = bitmap.height / cells
        val left = index % cells * width
        val top = index / cells * height
        canvas.save()
        canvas.concat(transform)
        // The bitmap's top row goes to the top of the unit square, where y is highest.
        canvas.scale(1f, -1f)
        canvas.drawBitmap(bitmap, Rect(left, top, left + width, top + height), unit, null)
        canvas.restore()
    }

    private companion object {
        val unit = RectF(-0.5f, -0.5f, 0.5f, 0.5f)
    }
}
