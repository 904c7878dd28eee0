package com.solleza.framework.graphics

/**
 * A field location; equal when both coordinates are.
 */
data class IntPosition(var x: Int = 0, var y: Int = 0) {

    fun copyFrom(other: IntPosition) {
        x = other.x
        y = other.y
    }
}
