/*
 * Represents one grid cell of a Board. It registers itself in the board's component and field
 * lists on construction, then draws a slightly shrunk tile at the position computed by the board.
 * It also adds a highlight image that shows only while it is the selected field under editor
 * controls. Neighbor links are filled later by Board.findNeighbors.
 */
package com.solleza.colors.game

import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.controls.EditorControls
import com.solleza.framework.graphics.ComponentGroup
import com.solleza.framework.graphics.IntPosition

class Field(
    val board: Board,
    val location: IntPosition,
) : ComponentGroup(board.playground) {
    /**
     * Uses the column count only, so board.size must be set before any field is built.
     */
    val size = 1f / board.size.x
    var stone: Stone? = null
    val position = board.getPosition(location)
    var solution = ""

    var neighborLeft: Field? = null
    var neighborRight: Field? = null
    var neighborBottom: Field? = null
    var neighborTop: Field? = null

    fun createIndicator() {
        board.addImageComponent {
            setImage(surface.picmap)
            setIndex(80)
            setCount(400)
            addProcedure {
                this@addImageComponent.setPlane(3)
                // The plane is reset to 3 every frame, then set to -1 unless this field is
                // selected and editor controls are active.
                if (this@Field != this@Field.board.selectedField) this@addImageComponent.setPlane(-1)
                if (Activity.controls.get() !is EditorControls) this@addImageComponent.setPlane(-1)
                this@addImageComponent.move(this@Field.position)
                this@addImageComponent.scale(this@Field.size)
                this@addImageComponent.scale(1.3f)
            }
        }
    }

    init {
        board.addComponent(this)
        board.fields += this
        addImageComponent {
            setImage(this@Field.board.surface.picmap)
            setIndex(0)
            setCount(100)
            addProcedure { this@addImageComponent.scale(0.95f) }
        }
        addProcedure {
            move(position)
            scale(size)
        }
        createIndicator()
    }
}
