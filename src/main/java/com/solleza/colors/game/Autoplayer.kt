/*
 * Picks a random stone whose field location differs from its solution; enabled is shared by every
 * board.
 */
package com.solleza.colors.game

class Autoplayer(val board: Board) {

    fun play() {
    }

    fun findWrongStone(): Stone? = board.stones.filter { it.field.location != it.solution }.randomOrNull()

    companion object {
        var enabled = true
    }
}
