/*
 * Draws and scores a stone with one base color whose four sides can each be a joker, enabled by
 * the options dt, dr, db and dl. validate copies into each joker side the color its neighbor shows
 * towards this stone. count uses those copies to grow a set of connected fields of one color
 * across the board. The arrays colors and jokers, the directions list and the neighbor list in
 * count all use the same side order: top, right, bottom, left. toString writes the stone back in
 * the option format it was read from.
 */
package com.solleza.colors.game.stones

import com.solleza.colors.game.Board
import com.solleza.colors.game.Field
import com.solleza.colors.ui.menue.OptionsMenue
import com.solleza.framework.graphics.ComponentGroup

open class ColorJoker(board: Board, options: List<String>) : SingleColorBase(board, options) {

    var hasSymbol = false
    /**
     * Holds the color each joker side currently copies, and is refreshed by validate; entries for
     * non-joker sides stay 0.
     */
    var colors = intArrayOf(0, 0, 0, 0)
    var jokers = booleanArrayOf(hasOption("dt"), hasOption("dr"), hasOption("db"), hasOption("dl"))
    val directions = listOf("Top", "Right", "Bottom", "Left")

    init {
        // This call runs after colors and jokers are initialized, because build and validate read
        // them. The Stone constructor could not do it, since it runs before these properties
        // exist.
        initialize()
    }

    override fun build(target: ComponentGroup) {
        createBackground(target)
    }

    private fun createBackground(target: ComponentGroup) {
        target.addImageComponent {
            image = board.surface.picmap
            index = this@ColorJoker.color
            count = 100
            addProcedure {
                scale(0.95f)
            }
        }
        // The side indexes 0 to 3 are drawn rotated by 270, 0, 90 and 180 degrees.
        addDirectionImage(target, 0, 270f)
        addDirectionImage(target, 1, 0f)
        addDirectionImage(target, 2, 90f)
        addDirectionImage(target, 3, 180f)
        target.addImageComponent {
            image = board.surface.picmap
            index = 10
            count = 100
            addProcedure {
                scale(0.95f)
            }
        }
    }

    fun addDirectionImage(target: ComponentGroup, number: Int, rotation: Float) {
        if (jokers[number]) {
            target.addImageComponent {
                image = board.surface.picmap
                count = 100
                addProcedure {
                    // The index is read inside the procedure, so the image follows whatever color
                    // validate last wrote for this side.
                    index = 40 + colors[number]
                    rotate(rotation)
                    scale(0.95f)
                }
            }
            target.addImageComponent {
                image = board.surface.picmap
                count = 400
                addProcedure {
                    // The symbol's plane is 1 when the symbols option is on and -1 otherwise. It
                    // is placed 0.25 toward its side.
                    plane = if (OptionsMenue.symbols.get()) 1 else -1
                    index = 70 + colors[number]
                    when (number) {
                        0 -> move(0f, 0.25f)
                        1 -> move(0.25f, 0f)
                        2 -> move(0f, -0.25f)
                        3 -> move(-0.25f, 0f)
                    }
                    scale(0.35f)
                }
            }
        } else {
            // Only one non-joker side shows the stone's own color symbol
            if (!hasSymbol) {
                hasSymbol = true
                target.addImageComponent {
                    image = board.surface.picmap
                    count = 400
                    addProcedure {
                        index = 70 + this@ColorJoker.color
                        when (number) {
                            0 -> move(0f, 0.25f)
                            1 -> move(0.25f, 0f)
                            2 -> move(0f, -0.25f)
                            3 -> move(-0.25f, 0f)
                        }
                        plane = if (OptionsMenue.symbols.get()) 1 else -1
                        scale(0.35f)
                    }
                }
            }
        }
    }

    /**
     * This is a recursive flood fill. from is the field the walk came from, and a field already in
     * result stops the recursion, so each stone is entered at most once per set.
     */
    override fun count(from: Field, result: MutableSet<Field>, color: Int) {
        if (!result.contains(field)) {
            validate()
            val neighbors = listOf(
                field.neighborTop,
                field.neighborRight,
                field.neighborBottom,
                field.neighborLeft
            )
            // Only the side facing from decides entry. For example, with base color 2 and a call
            // for color 2 from the left neighbor, the non-joker left side matches and the field is
            // added.
            for (i in neighbors.indices) {
                if (from == neighbors[i]) {
                    if (jokers[i]) {
                        if (colors[i] == color) {
                            result.add(field)
                        }
                    } else {
                        if (color == this.color) {
                            result.add(field)
                        }
                    }
                }
            }
            // From an added field, the walk continues through every other side whose color
            // matches, using the copied color on joker sides and the base color elsewhere. Missing
            // neighbors or empty fields end that branch.
            if (result.contains(field)) {
                for (i in neighbors.indices) {
                    if (from != neighbors[i]) {
                        if (jokers[i] && colors[i] == color) {
                            neighbors[i]?.stone?.count(field, result, color)
                        }
                        if (!jokers[i] && this.color == color) {
                            neighbors[i]?.stone?.count(field, result, color)
                        }
                    }
                }
            }
        }
    }

    /**
     * A joker side reports 0 towards its neighbor, while every other side reports the base color.
     */
    override fun getColorFrom(direction: String): Int {
        for (i in directions.indices) {
            if (direction == directions[i]) {
                if (jokers[i]) {
                    return 0
                }
            }
        }
        return color
    }

    override fun toString(withoutPosition: Boolean): String {
        val result = StringBuilder()
        // For example, color 3 with top and left jokers and withoutPosition = true gives
        // "cj,c:3,dt,dl;".
        result.append("cj,")
        if (!withoutPosition) {
            writePositionInfo(result)
        }
        result.append("c:$color")
        if (jokers[0]) result.append(",dt")
        if (jokers[1]) result.append(",dr")
        if (jokers[2]) result.append(",db")
        if (jokers[3]) result.append(",dl")
        result.append(";")
        return result.toString()
    }

    // Joker sides take over the color their neighbor shows towards this stone
    override fun validate() {
        // Each joker side reads the neighbor's opposite side through getColorFrom. A missing
        // neighbor, an empty field, or a neighbor that is itself a joker on that side leaves the
        // copied color at 0.
        if (jokers[0]) {
            val neighbor = field.neighborTop
            var colorIn = 0
            if (neighbor != null) {
                val stone = neighbor.stone
                if (stone != null) {
                    colorIn = stone.getColorFrom("Bottom")
                }
            }
            colors[0] = colorIn
        }
        if (jokers[1]) {
            val neighbor = field.neighborRight
            var colorIn = 0
            if (neighbor != null) {
                val stone = neighbor.stone
                if (stone != null) {
                    colorIn = stone.getColorFrom("Left")
                }
            }
            colors[1] = colorIn
        }
        if (jokers[2]) {
            val neighbor = field.neighborBottom
            var colorIn = 0
            if (neighbor != null) {
                val stone = neighbor.stone
                if (stone != null) {
                    colorIn = stone.getColorFrom("Top")
                }
            }
            colors[2] = colorIn
        }
        if (jokers[3]) {
            val neighbor = field.neighborLeft
            var colorIn = 0
            if (neighbor != null) {
                val stone = neighbor.stone
                if (stone != null) {
                    colorIn = stone.getColorFrom("Right")
                }
            }
            colors[3] = colorIn
        }
    }
}
