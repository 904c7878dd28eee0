package com.solleza.framework.graphics

import android.graphics.Matrix

/**
 * Common part of the things on a surface. Each frame the transform starts empty, the procedures
 * build it up (each step applies inside the previous one, like Canvas), and the parent's transform
 * is applied around it. Plane -1 hides the component together with its children.
 */
abstract class SurfaceComponent {

    internal val transform = Matrix()
    private val procedures = mutableListOf<() -> Unit>()

    @set:JvmName("assignPlane")
    var plane = 0

    @set:JvmName("assignDeath")
    var death = false

    fun setPlane(value: Int) {
        plane = value
    }

    fun setDeath(value: Boolean) {
        death = value
    }

    fun addProcedure(block: () -> Unit) {
        procedures += block
    }

    fun move(dx: Float, dy: Float) {
        transform.preTranslate(dx, dy)
    }

    fun move(p: Position) = move(p.x, p.y)

    fun scale(f: Float) {
        transform.preScale(f, f)
    }

    /**
     * Turns clockwise on screen; the surface's y axis points up.
     */
    fun rotate(deg: Float) {
        transform.preRotate(-deg)
    }

    internal open fun update(parent: Matrix, parentPlane: Int, visible: Boolean, images: MutableList<Pair<Int, ImageComponent>>) {
        transform.reset()
        procedures.toList().forEach { it() }
        transform.postConcat(parent)
    }
}
