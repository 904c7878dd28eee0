/*
 * A mutable 2D point in surface units. add, subtract and invert return new positions, while
 * copyFrom changes this one in place.
 */
package com.solleza.framework.graphics

import kotlin.math.hypot

/**
 * A point or an offset in surface units.
 */
class Position(var x: Float = 0f, var y: Float = 0f) {

    fun copyFrom(other: Position) {
        x = other.x
        y = other.y
    }

    fun distanceTo(other: Position) = hypot(x - other.x, y - other.y)

    /**
     * An exact zero test, so tiny float leftovers count as non-empty.
     */
    fun isEmpty() = x == 0f && y == 0f

    fun add(other: Position) = Position(x + other.x, y + other.y)

    fun subtract(other: Position) = Position(x - other.x, y - other.y)

    fun invert() = Position(-x, -y)

    override fun toString() = "$x/$y"
}
