/*
 * A single-color stone shows a target number and is solved when count(), the number of connected
 * fields of its color, equals that target. Options read at construction set the target, whether
 * the stone can be moved, and an arrow direction. build stacks image components whose per-frame
 * procedures read solved and the symbol and landscape settings, so the picture follows the latest
 * calculate(). toString writes these options back under the same keys.
 */
package com.solleza.colors.game.stones

import com.solleza.colors.game.Board
import com.solleza.colors.game.Field
import com.solleza.colors.ui.menue.DeveloperOptions
import com.solleza.colors.ui.menue.OptionsMenue
import com.solleza.framework.graphics.ComponentGroup
import com.solleza.framework.graphics.Position
import com.solleza.framework.utils.Logger
import java.util.LinkedHashSet

class Counter(board: Board, options: List<String>) : SingleColorBase(board, options) {

    var value = loadIntOption("v")
    val fixed = hasOption("f")
    /**
     * Codes 1 to 4 map to the four arrow directions; any other code, such as 0, gives "None",
     * which hides the arrow and makes count() look in every direction.
     */
    var direction = when (loadIntOption("d")) {
        1 -> "Top"
        2 -> "Right"
        3 -> "Bottom"
        4 -> "Left"
        else -> "None"
    }

    /**
     * Property initializers run before this block, so direction and field options are already set
     * when count() is called here.
     */
    init {
        // A target of 0 is replaced by the count at load time, so the stone takes the number the
        // board shows when it is loaded.
        if (value == 0) {
            value = count()
        }
        initialize()
    }

    override fun build(target: ComponentGroup) {
        createBackground(target)
        createArrow(target)
        createNumberBackground(target)
        createNumber(target)
        createSolvedImage(target)
        // Fixed stones get an extra overlay whose picture index is chosen each frame from the
        // symbols setting.
        if (fixed)
            target.addImageComponent {
                setImage(board.surface.picmap)
                setCount(100)
                addProcedure {
                    setIndex(if (OptionsMenue.symbols.get()) 32 else 12)
                }
            }
        // The color symbol at index color + 70 stays on plane -1 unless the symbols option is on;
        // it is then drawn at 0.3 scale, shifted to the upper right.
        target.addImageComponent {
            setImage(board.surface.picmap)
            setCount(400)
            setPlane(-1)
            addProcedure {
                setIndex(color + 70)
                move(0.31f, -0.31f)
                scale(0.3f)
                setPlane(if (OptionsMenue.symbols.get()) 1 else -1)
            }
        }
    }

    private fun createArrow(target: ComponentGroup) {
        target.addImageComponent {
            setImage(board.surface.picmap)
            setIndex(33)
            setCount(100)
            addProcedure {
                scale(0.95f)
                // Top needs no rotation, and "None" scales the arrow to zero so it is not seen.
                when (direction) {
                    "Bottom" -> rotate(180.0f)
                    "Left" -> rotate(270.0f)
                    "Right" -> rotate(90.0f)
                    "None" -> scale(0.0f)
                }
            }
        }
    }

    private fun createBackground(target: ComponentGroup) {
        target.addImageComponent {
            setImage(board.surface.picmap)
            setIndex(color)
            setCount(100)
            addProcedure {
                scale(0.95f)
            }
        }
        target.addImageComponent {
            setImage(board.surface.picmap)
            setIndex(10)
            setCount(100)
            addProcedure {
                scale(0.95f)
            }
        }
    }

    private fun createNumberBackground(target: ComponentGroup) {
        target.addImageComponent {
            setImage(board.surface.picmap)
            setIndex(14)
            setCount(100)
            addProcedure {
                setIndex(if (solved) 13 else 14)
            }
        }
    }

    private fun createNumber(target: ComponentGroup) {
        // Digit pictures start at index 50, so value 7 uses index 57; larger values take the
        // two-digit branch, which only splits into tens and ones.
        if (value < 10)
            target.addImageComponent {
                setImage(board.surface.picmap)
                setCount(400)
                addProcedure {
                    setIndex(value + 50)
                    scale(0.4f)
                    setPlane(if (solved) -1 else 1)
                    if (DeveloperOptions.landscape.get())
                        rotate(90.0f)
                }
            }
        else
            target.addComponentGroup {
                // For 27, tens is 2 and ones is 7, giving indices 52 and 57.
                val tens = value / 10
                val ones = value % 10
                addImageComponent {
                    setImage(board.surface.picmap)
                    setCount(400)
                    addProcedure {
                        setIndex(tens + 50)
                        scale(0.4f)
                        // Each digit moves outward by its width / 18: a 2 moves left by 5/18 ≈
                        // 0.28 and a 7 moves right by 5.5/18 ≈ 0.31.
                        move(-1 * getCharacterSize(tens) / 18, 0f)
                        setPlane(if (!solved) 1 else -1)
                    }
                }
                addImageComponent {
                    setImage(board.surface.picmap)
                    setCount(400)
                    addProcedure {
                        setIndex(ones + 50)
                        scale(0.4f)
                        move(getCharacterSize(ones) / 18, 0f)
                        setPlane(if (solved) -1 else 1)
                    }
                }
                addProcedure {
                    // The whole pair shifts by the width difference / 40 to balance unequal
                    // digits: for 27 this is (5 − 5.5)/40 = −0.0125.
                    move((getCharacterSize(tens) - getCharacterSize(ones)) / 40, 0f)
                    if (DeveloperOptions.landscape.get()) {
                        rotate(90.0f)
                        move(-0.02f, 0.0f)
                    }
                }
            }
    }

    // Width of each digit glyph, used to center two-digit numbers
    private fun getCharacterSize(value: Int): Float {
        return when (value) {
            1 -> 4.0f
            5 -> 5.5f
            7 -> 5.5f
            2, 3 -> 5.0f
            4, 6, 8, 9 -> 6.0f
            else -> 5.0f
        }
    }

    private fun createSolvedImage(target: ComponentGroup) {
        target.addImageComponent {
            setImage(board.surface.picmap)
            setCount(100)
            setIndex(30)
            addProcedure {
                setPlane(if (solved) 1 else -1)
                if (DeveloperOptions.landscape.get())
                    rotate(90.0f)
            }
        }
    }

    /**
     * Fixed stones skip the base drag and release handling, so they cannot be moved.
     */
    override fun onMove(deltaNew: Position) {
        if (!fixed) {
            super.onMove(deltaNew)
        }
    }

    override fun onTouchUp() {
        if (!fixed) {
            super.onTouchUp()
        }
    }

    /**
     * solved is recomputed from a fresh count on every call, so it can also turn false again.
     */
    override fun calculate() {
        val count = count()
        solved = value == count
        Logger.info(this, "counter: $value $solved")
    }

    /**
     * With withoutPosition true, value 3, color 2 and fixed, the text starts "co,v:3,c:2,f",
     * followed by the direction part and ";".
     */
    override fun toString(withoutPosition: Boolean): String {
        val builder = StringBuilder()
        builder.append("co,")
        if (!withoutPosition) {
            writePositionInfo(builder)
        }
        builder.append("v:" + value + ",")
        builder.append("c:" + color)
        if (fixed) {
            builder.append(",f")
        }
        writeDirection(builder, direction)
        builder.append(";")
        return builder.toString()
    }

    // Counts connected fields of this color, either all around or only towards the arrow direction
    fun count(): Int {
        // The LinkedHashSet makes every field count once, even if it is reached twice.
        val connectedFields: MutableSet<Field> = LinkedHashSet()
        if (direction == "None") {
            count(field, connectedFields, color)
        } else {
            // With an arrow, only this field plus whatever the neighbor in that direction adds are
            // counted; with no neighbor or no stone there, the result is 1.
            connectedFields.add(field)
            getNeighbor(direction)?.stone?.count(field, connectedFields, color)
        }
        return connectedFields.size
    }
}
