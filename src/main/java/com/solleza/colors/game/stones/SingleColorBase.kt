/*
 * A stone that shows one color, read from the "c" option, on every side, and that joins flood-fill
 * counts of connected stones of the same color.
 */
package com.solleza.colors.game.stones

import com.solleza.colors.game.Board
import com.solleza.colors.game.Field
import com.solleza.colors.game.Stone

abstract class SingleColorBase(board: Board, options: List<String>) : Stone(board, options) {

    var color = loadIntOption("c")

    /**
     * Adds this field, then recurses into the four neighbors. The set stops revisits, and skipping
     * from avoids stepping straight back.
     */
    override fun count(from: Field, result: MutableSet<Field>, color: Int) {
        if (this.color == color && !result.contains(field)) {
            result.add(field)
            for (direction in listOf("Top", "Right", "Bottom", "Left")) {
                val neighbor = getNeighbor(direction)
                if (neighbor != from && neighbor != null) neighbor.stone?.count(field, result, color)
            }
        }
    }

    override fun getColorFrom(direction: String) = color
}
