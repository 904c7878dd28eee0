/*
 * Defines a stone split into two colored halves, along with the search step that lets a color
 * region pass through it. Unrotated, color1 borders the top and left sides and color2 borders the
 * bottom and right; rotated, color1 borders top and right and color2 borders bottom and left.
 * count enters from a neighbor, counts the field if the half facing that neighbor has the searched
 * color, and then continues out through the other side of the same half. build draws both halves
 * under an overlay, and toString writes the options back.
 */
package com.solleza.colors.game

import com.solleza.framework.graphics.ComponentGroup

class DoubleColor(board: Board, options: List<String>) : Stone(board, options) {
    val color1 = loadIntOption("c1")
    val color2 = loadIntOption("c2")
    /**
     * When set, build turns the whole group 90 degrees, and count changes the side through which
     * each half is entered and left.
     */
    val rotated = hasOption("r")
    //--------------------------------------------------------------------------------------------

    init {
        initialize()
    }

    //--------------------------------------------------------------------------------------------

    override fun build(target: ComponentGroup)
    {
        target.addComponentGroup
        {
            // Both halves use image color + 20, and the second is turned 180 degrees. For example,
            // c1 1 and c2 3 give images 21 and 23.
            addColor1Image(this)
            addColor2Image(this)

            addImageComponent
            {
                image = board.surface.picmap
                index = 10
                count = 100
                addProcedure()
                {
                    if (rotated) {
                        // This 270 plus the group's 90 below makes a full 360-degree turn, so the
                        // overlay keeps its unrotated orientation while the halves turn.
                        rotate(270f)
                    }
                }
            }
            addProcedure()
            {
                scale(0.95f)

                if (rotated) {
                    rotate(90f)
                }
            }
        }
    }

    fun addColor1Image(target: ComponentGroup)
    {
        target.addImageComponent
        {
            image = board.surface.picmap
            index = color1 + 20
            count = 100
        }
    }

    fun addColor2Image(target: ComponentGroup)
    {
        target.addImageComponent
        {
            image = board.surface.picmap
            index = color2 + 20
            count = 100
            addProcedure()
            {
                rotate(180f)
            }
        }
    }

    //--------------------------------------------------------------------------------------------

    override fun count(from: Field, result: MutableMap<Field, Int>, color: Int)
    {
        // A field at 2 has been fully visited, either through both halves or as a Counter's own
        // field marked 2, so the search stops here.
        if (2 == result[field]) {
            return
        }
        // from decides which half is entered. A matching half adds one to this field's entry and
        // moves on through the other side of that half, passing this field as the next from.
        if (from == field.neighborTop) {
            if (color1 == color) {
                result[field] = (result[field] ?: 0) + 1

                if (rotated) {
                    field.neighborRight?.stone?.count(field, result, color)
                }
                else {
                    field.neighborLeft?.stone?.count(field, result, color)
                }
            }
            else {
                // A mismatch stops the search at this stone without adding the field to result.
                return
            }
        }
        if (from == field.neighborRight) {
            if (rotated) {
                if (color1 == color) {
                    result[field] = (result[field] ?: 0) + 1
                    field.neighborTop?.stone?.count(field, result, color)
                }
                else {
                    return
                }
            }
            else {
                if (color2 == color) {
                    result[field] = (result[field] ?: 0) + 1
                    field.neighborBottom?.stone?.count(field, result, color)
                }
                else {
                    return
                }
            }
        }
        // Entering from the bottom always reaches color2, which exits to the right when unrotated
        // and to the left when rotated.
        if (from == field.neighborBottom) {
            if (color2 == color) {
                result[field] = (result[field] ?: 0) + 1

                if (rotated) {
                    field.neighborLeft?.stone?.count(field, result, color)
                }
                else {
                    field.neighborRight?.stone?.count(field, result, color)
                }
            }
            else {
                return
            }
        }
        // When rotated, the left side belongs to color2; unrotated, it belongs to color1.
        if (from == field.neighborLeft) {
            if (rotated) {
                if (color2 == color) {
                    result[field] = (result[field] ?: 0) + 1
                    field.neighborBottom?.stone?.count(field, result, color)
                }
            }
            else {
                if (color1 == color) {
                    result[field] = (result[field] ?: 0) + 1
                    field.neighborTop?.stone?.count(field, result, color)
                }
            }
        }
    }

    // writer support ---------------------------------------------------------------------------

    override fun toString(withoutPosition: Boolean): String
    {
        // For example, c1 1, c2 3 and rotated, written without position, give dc,c1:1,c2:3,r;
        return StringBuilder().apply {
            append("dc,")

            if (!withoutPosition) {
                writePositionInfo(this)
            }
            append("c1:$color1,")
            append("c2:$color2")

            if (rotated) {
                append(",r")
            }
            append(";")
        }.toString()
    }
}
