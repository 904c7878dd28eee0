/*
 * Draws and serializes a stone of one color whose "f" option marks it fixed. build stacks image
 * layers from the board's picture map, with the layers chosen by the inherited color. A fixed
 * stone adds one more layer and ignores drag and touch-up, so it stays where it is. Its string
 * form ends with ",f" so the flag is written back out.
 */
package com.solleza.colors.game.stones

import com.solleza.colors.game.Board
import com.solleza.colors.ui.menue.OptionsMenue
import com.solleza.framework.graphics.ComponentGroup
import com.solleza.framework.graphics.Position

class SingleColor(board: Board, options: List<String>) : SingleColorBase(board, options) {

    /**
     * This is read once at construction. The init block below runs after this initializer, so
     * initialize() already sees the flag.
     */
    val fixed = hasOption("f")

    init {
        initialize()
    }

    override fun build(target: ComponentGroup) {
        createBackground(target)
        if (fixed) {
            target.addImageComponent {
                setImage(board.surface.picmap)
                setCount(100)
                addProcedure {
                    // The setting is read inside the procedure rather than at build time, so it is
                    // checked each time the procedure runs.
                    setIndex(if (OptionsMenue.symbols.get()) 32 else 12)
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
        target.addImageComponent {
            setImage(board.surface.picmap)
            // The color is offset by 70 to pick this layer's image, so the layer follows the
            // stone's color just as the first layer does.
            setIndex(color + 70)
            setCount(400)
            setPlane(-1)
            addProcedure {
                // The layer starts on plane -1 and moves to plane 1 only while symbols are
                // enabled.
                setPlane(
                    if (OptionsMenue.symbols.get()) 1
                    else -1
                )
                move(0.25f, -0.25f)
                scale(0.5f)
            }
        }
    }

    override fun onMove(deltaNew: Position) {
        if (!fixed) super.onMove(deltaNew)
    }

    override fun onTouchUp() {
        if (!fixed) super.onTouchUp()
    }

    /**
     * Example: color 5, fixed and withoutPosition true give "sc,c:5,f;". With the position
     * included, writePositionInfo inserts its text after "sc,".
     */
    override fun toString(withoutPosition: Boolean): String =
        StringBuilder().apply {
            append("sc,")
            if (!withoutPosition) writePositionInfo(this)
            append("c:${color}")
            if (fixed) append(",f")
            append(";")
        }.toString()
}
