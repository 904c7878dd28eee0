/*
 * Nests surface components so that they share one transform and one plane offset. On each frame
 * the group updates itself, then its children, then drops the dead ones.
 */
package com.solleza.framework.graphics

import android.graphics.Matrix

/**
 * A group of components drawn together on a surface.
 */
open class ComponentGroup(val surface: Surface) : SurfaceComponent() {

    private val children = mutableListOf<SurfaceComponent>()

    fun addImageComponent(block: ImageComponent.() -> Unit) {
        children += ImageComponent().apply(block)
    }

    fun addComponentGroup(block: ComponentGroup.() -> Unit) {
        children += ComponentGroup(surface).apply(block)
    }

    fun addComponent(child: ComponentGroup) {
        children += child
    }

    override fun update(parent: Matrix, parentPlane: Int, visible: Boolean, images: MutableList<Pair<Int, ImageComponent>>) {
        super.update(parent, parentPlane, visible, images)
        // Iterates over a copy, so children added during the pass wait a frame; plane -1 hides
        // every descendant.
        children.toList().forEach { it.update(transform, parentPlane + plane, visible && plane != -1, images) }
        children.removeAll { it.death }
    }
}
