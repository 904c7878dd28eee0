/*
 * Defines a stone split into two colour halves, with an optional rotated layout chosen by the "r"
 * option. build draws two component groups. The first holds the halves and an overlay, which turn
 * together when rotated. The second holds small colour symbols, placed by hand for each layout.
 * count walks connected same-colour paths by recursing into neighbouring stones, getColorFrom
 * reports which half faces a side, and toString writes the colours back under the same keys the
 * property initializers read.
 */
package com.solleza.colors.game.stones

import com.solleza.colors.game.Board
import com.solleza.colors.game.Field
import com.solleza.colors.game.Stone
import com.solleza.colors.ui.menue.OptionsMenue
import com.solleza.framework.graphics.ComponentGroup

open class DoubleColor(board: Board, options: List<String>) : Stone(board, options)
{
    val color1 = loadIntOption("c1")
    val color2 = loadIntOption("c2")
    val rotated = hasOption("r")

    init
    {
        // This block comes after the property initializers, so color1, color2 and rotated are
        // already set when initialize() runs.
        initialize()
    }

    override fun build(target: ComponentGroup)
    {
        target.addComponentGroup {

            addColor1Image(this)
            // The color2 image is turned 180 degrees so the two halves face opposite ways; the
            // group-wide rotate(90f) below then turns both halves together when rotated.
            addColor2Image(this)

            addImageComponent {

                image = board.surface.picmap
                index = 10
                count = 100

                addProcedure {

                    if (rotated) this@addImageComponent.rotate(270f)
                }

            }

            addProcedure {

                this@addComponentGroup.scale(0.95f)

                if (rotated) this@addComponentGroup.rotate(90f)

            }

        }

        // This group is never rotated, so each symbol's offset is chosen per layout to sit on its
        // own half: unrotated, color1 goes to (-0.2, 0.2) and color2 to (0.2, -0.2); rotated,
        // color1 goes to (0.2, 0.2) and color2 to (-0.2, -0.2).
        target.addComponentGroup {

            addImageComponent {

                image = board.surface.picmap
                index = 70 + color1
                count = 400

                addProcedure {

                    // Plane is set inside the procedure rather than once, so it follows the
                    // symbols option as it is whenever the procedure runs: 1 when on, -1
                    // otherwise.
                    this@addImageComponent.plane = if (OptionsMenue.symbols.get()) 1 else -1

                    if (rotated) this@addImageComponent.move(0.2f, 0.2f)
                    else this@addImageComponent.move(-0.2f, 0.2f)

                    this@addImageComponent.scale(0.5f)
                }

            }

            addImageComponent {

                image = board.surface.picmap
                index = 70 + color2
                count = 400

                addProcedure {

                    this@addImageComponent.plane = if (OptionsMenue.symbols.get()) 1 else -1

                    if (rotated) this@addImageComponent.move(-0.2f, -0.2f)
                    else this@addImageComponent.move(0.2f, -0.2f)

                    this@addImageComponent.scale(0.5f)
                }

            }

        }
    }

    fun addColor1Image(target: ComponentGroup)
    {
        target.addImageComponent {

            image = board.surface.picmap
            index = 20 + color1
            count = 100
        }
    }

    fun addColor2Image(target: ComponentGroup)
    {
        target.addImageComponent {

            image = board.surface.picmap
            index = 20 + color2
            count = 100

            addProcedure {

                this@addImageComponent.rotate(180f)
            }
        }
    }

    /**
     * A path enters from the neighbour from and goes on only if the half facing from has the
     * searched colour, leaving through the other side of that same half; unrotated, color1 joins
     * Top and Left and color2 joins Right and Bottom. Example: unrotated with color1 = 2, entering
     * from the top with color 2 adds this field and recurses into the left neighbour's stone.
     */
    override fun count(from: Field, result: MutableSet<Field>, color: Int)
    {
        // This check ends recursion on loops of stones; once the field is in result, neither half
        // is entered again.
        if (result.contains(field)) return

        if (from == field.neighborTop && color1 == color)
        {
            result.add(field)

            if (rotated) field.neighborRight?.stone?.count(field, result, color)
            else field.neighborLeft?.stone?.count(field, result, color)
        }

        if (from == field.neighborRight)
        {
            if (rotated)
            {
                if (color1 == color)
                {
                    result.add(field)
                    field.neighborTop?.stone?.count(field, result, color)
                }
            }
            else
            {
                if (color2 == color)
                {
                    result.add(field)
                    field.neighborBottom?.stone?.count(field, result, color)
                }
            }
        }

        if (from == field.neighborBottom && color2 == color)
        {
            result.add(field)

            if (rotated) field.neighborLeft?.stone?.count(field, result, color)
            else field.neighborRight?.stone?.count(field, result, color)
        }

        if (from == field.neighborLeft)
        {
            if (rotated)
            {
                if (color2 == color)
                {
                    result.add(field)
                    field.neighborBottom?.stone?.count(field, result, color)
                }
            }
            else
            {
                if (color1 == color)
                {
                    result.add(field)
                    field.neighborTop?.stone?.count(field, result, color)
                }
            }
        }
    }

    /**
     * Example: color1 = 3, color2 = 5, rotated, withoutPosition true gives "dc,c1:3,c2:5,r;".
     */
    override fun toString(withoutPosition: Boolean): String
    {
        val stringBuilder = StringBuilder()

        stringBuilder.append("dc,")

        if (!withoutPosition) writePositionInfo(stringBuilder)

        stringBuilder.append("c1:$color1,")
        stringBuilder.append("c2:$color2")

        if (rotated) stringBuilder.append(",r")

        stringBuilder.append(";")

        return stringBuilder.toString()
    }

    /**
     * Unrotated, Left and Top return color1; rotated, Right and Top do. Any other string,
     * including an unknown name, returns color2.
     */
    override fun getColorFrom(direction: String): Int
    {
        if (rotated)
        {
            return if (listOf("Right", "Top").contains(direction)) color1
            else color2
        }
        else
        {
            return if (listOf("Left", "Top").contains(direction)) color1
            else color2
        }
    }

}
