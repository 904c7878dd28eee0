/*
 * Defines a single-colour stone that can only be dragged along its starting row. build layers a
 * colour background, an overlay and a small colour symbol whose plane follows the symbols option,
 * then adds a direction symbol on top. onMove keeps only the horizontal part of a drag.
 * getNearestFreeField picks the landing field from the same row, so the stone never leaves it.
 */
package com.solleza.colors.game.stones

import com.solleza.colors.game.Board
import com.solleza.colors.game.Field
import com.solleza.colors.ui.menue.OptionsMenue
import com.solleza.framework.graphics.ComponentGroup
import com.solleza.framework.graphics.Position

open class MoveHorizontal(board: Board, options: List<String>) : SingleColorBase(board, options)
{
    init
    {
        initialize()
    }

    override fun build(target: ComponentGroup)
    {
        createBackground(target)
        createSymbol(target)
    }

    private fun createBackground(target: ComponentGroup)
    {
        target.addImageComponent {

            image = board.surface.picmap
            index = color
            count = 100

            addProcedure {
                this@addImageComponent.scale(0.95f)
            }
        }

        target.addImageComponent {

            image = board.surface.picmap
            index = 10
            count = 100

            addProcedure {
                this@addImageComponent.scale(0.95f)
            }
        }

        target.addImageComponent {

            image = board.surface.picmap
            index = 70 + color
            count = 400
            plane = -1

            addProcedure {

                // Plane starts at -1 above and is reset here from the symbols option: 1 when
                // symbols are on, -1 otherwise.
                this@addImageComponent.plane = if (OptionsMenue.symbols.get()) 1 else -1

                this@addImageComponent.move(0.25f, -0.25f)
                this@addImageComponent.scale(0.5f)
            }

        }

    }

    fun createSymbol(target: ComponentGroup)
    {
        target.addImageComponent {

            image = board.surface.picmap
            index = 11
            count = 100
        }
    }

    override fun onMove(deltaNew: Position)
    {
        // Only x is copied, so vertical drag input is dropped and delta.y keeps whatever value it
        // already had.
        delta.x = deltaNew.x

        goToForeground()
    }

    /**
     * Candidates are fields in startLocation's row that are empty or hold this stone. The strict <
     * keeps the current field on ties, unless another stone holds it, and field is returned when
     * nothing is nearer.
     */
    override fun getNearestFreeField(position: Position): Field
    {
        var nearestField = field

        // only free fields in the starting row are candidates
        board.fields.forEach {

            // If nearestField holds another stone, the first candidate replaces it whatever its
            // distance; after that, distance decides. Example: the current field is occupied and
            // candidates come at distances 3 and then 1; the first is taken outright, then the
            // second wins because 1 < 3.
            if ((it.stone == null || it.stone == this)
                    && it.location.y == startLocation.y
                    && (nearestField.stone != null && nearestField.stone != this
                        || it.position.distanceTo(position) < nearestField.position.distanceTo(position)))
            {
                nearestField = it
            }
        }

        return nearestField
    }

    override fun toString(withoutPosition: Boolean): String
    {
        val stringBuilder = StringBuilder()

        stringBuilder.append("mh,")

        if (!withoutPosition) writePositionInfo(stringBuilder)

        // Example: color 4 with withoutPosition true gives "mh,c:4;".
        stringBuilder.append("c:${color}")
        stringBuilder.append(";")

        return stringBuilder.toString()
    }

}
