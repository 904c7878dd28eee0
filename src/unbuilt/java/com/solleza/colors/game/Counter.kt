/*
 * Defines a board stone that shows a target number and is solved when the count of connected
 * same-color fields equals it. Construction reads the value, the fixed flag and the direction from
 * the options, replaces a zero value with the current count, and then calls initialize. build
 * stacks the background, arrow, number plate, digits, solved marker and an optional lock image,
 * and their procedures read solved and value again each time they run. calculate recomputes solved
 * from count. toString writes the same option keys back, so a saved stone reloads with equal
 * settings.
 */
package com.solleza.colors.game

import com.solleza.colors.ui.menu.DeveloperOptions
import com.solleza.framework.graphics.ComponentGroup
import com.solleza.framework.graphics.Position
import com.solleza.framework.utils.Logger

class Counter(board: Board, options: List<String>) : SingleColorBase(board, options) {
    /**
     * The number this counter demands. A zero value is replaced in init by count(), so the target
     * equals the region size at construction time.
     */
    var value = loadIntOption("v")
    /**
     * When set, onMove and onTouchUp skip the base handlers and build adds the extra image with
     * index 12.
     */
    val fixed = hasOption("f")
    /**
     * Codes 1 to 4 map to Top, Right, Bottom and Left, the same codes writeDirection uses. Any
     * other code gives None, which makes count start at this stone instead of at a neighbor.
     */
    var direction = when (loadIntOption("d")) {
        1 -> "Top"
        2 -> "Right"
        3 -> "Bottom"
        4 -> "Left"
        else -> "None"
    }

    //--------------------------------------------------------------------------------------------

    val thisCounter = this

    /**
     * count() reads direction, which is declared above this block and so is already set when the
     * default value is computed.
     */
    init {
        if (value == 0) {
            value = count()
        }
        initialize()
    }

    //--------------------------------------------------------------------------------------------

    override fun build(target: ComponentGroup)
    {
        // The components are added to target in this order, with the lock image last.
        createBackground(target)
        createArrow(target)
        createNumberBackground(target)
        createNumber(target)
        createSolvedImage(target)
        // Only fixed counters get image 12, turned a quarter turn.
        if (fixed) {
            target.addImageComponent
            {
                image = board.surface.picmap
                index = 12
                count = 100
                addProcedure()
                {
                    rotate(90f)
                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------

    private fun createArrow(target: ComponentGroup)
    {
        target.addImageComponent
        {
            image = board.surface.picmap
            index = 33
            count = 100
            addProcedure()
            {
                scale(0.95f)

                // Top leaves the arrow unrotated, and each following side adds another 90 degrees.
                // None scales the arrow to zero size.
                when (direction) {
                    "Top" -> {
                    }
                    "Right" -> rotate(90.0f)
                    "Bottom" -> rotate(180.0f)
                    "Left" -> rotate(270.0f)
                    "None" -> scale(0f)
                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------

    private fun createBackground(target: ComponentGroup)
    {
        target.addImageComponent
        {
            image = board.surface.picmap
            // thisCounter reaches the stone's color because inside this block the receiver is the
            // image component being configured.
            index = thisCounter.color
            count = 100
            addProcedure()
            {
                scale(0.95f)
            }
        }
        // Image 10 is added over the color image at the same 0.95 scale.
        target.addImageComponent
        {
            image = board.surface.picmap
            index = 10
            count = 100
            addProcedure()
            {
                scale(0.95f)
            }
        }
    }

    //--------------------------------------------------------------------------------------------

    private fun createNumberBackground(target: ComponentGroup)
    {
        target.addImageComponent
        {
            image = board.surface.picmap
            index = 14
            count = 100
            addProcedure()
            {
                // The index is chosen on every run of the procedure, so the plate switches between
                // 13 and 14 as solved changes, without a rebuild.
                index = if (solved) 13 else 14
            }
        }
    }

    //--------------------------------------------------------------------------------------------

    private fun createNumber(target: ComponentGroup)
    {
        // value is read once here to choose one or two digit images. In the two-digit branch, tens
        // and ones are also fixed at build time.
        if (value < 10) {
            target.addImageComponent
            {
                image = board.surface.picmap
                count = 400
                addProcedure()
                {
                    // Digit images start at index 50, so value 7 uses index 57.
                    index = value + 50
                    scale(0.4f)
                    // The digits use the opposite plane to the solved marker, which takes plane 1
                    // only when solved.
                    plane = if (solved) -1 else 1

                    if (DeveloperOptions.landscape.get()) {
                        rotate(90f)
                    }
                }
            }
        }
        else {
            target.addComponentGroup
            {
                // For example, 17 gives tens 1 and ones 7.
                val tens = value / 10
                val ones = value % 10

                addImageComponent
                {
                    image = board.surface.picmap
                    count = 400
                    addProcedure()
                    {
                        index = tens + 50
                        scale(0.4f)
                        // Each digit moves outward by its width over 18. For 17, the tens digit 1
                        // (width 4) moves -0.222 and the ones digit 7 (width 5.5) moves 0.306.
                        move(-1 * getCharacterSize(tens) / 18, 0f)
                        plane = if (!solved) 1 else -1

                        if (DeveloperOptions.landscape.get()) {
                            rotate(90f)
                        }
                    }
                }

                addImageComponent
                {
                    image = board.surface.picmap
                    count = 400
                    addProcedure()
                    {
                        index = ones + 50
                        scale(0.4f)
                        move(getCharacterSize(ones) / 18, 0f)
                        plane = if (solved) -1 else 1

                        if (DeveloperOptions.landscape.get()) {
                            rotate(90f)
                        }
                    }
                }

                addProcedure()
                {
                    // The pair then shifts by the width difference over 40 to re-centre it. For 17
                    // that is (4 - 5.5) / 40 = -0.0375.
                    move((getCharacterSize(tens) - getCharacterSize(ones)) / 40, 0f)
                }
            }
        }
    }

    /**
     * Gives relative digit widths, used only to space two-digit numbers. 0 and any unlisted value
     * fall back to 5.
     */
    private fun getCharacterSize(value: Int): Float
    {
        return when (value) {
            1 -> 4.0f
            2 -> 5.0f
            3 -> 5.0f
            4 -> 6.0f
            5 -> 5.5f
            6 -> 6.0f
            7 -> 5.5f
            8 -> 6.0f
            9 -> 6.0f
            else -> 5.0f
        }
    }

    //--------------------------------------------------------------------------------------------

    private fun createSolvedImage(target: ComponentGroup)
    {
        target.addImageComponent
        {
            image = board.surface.picmap
            count = 100
            index = 30
            addProcedure()
            {
                // Uses plane 1 when solved and -1 otherwise, the reverse of the digits.
                plane = if (solved) 1 else -1

                if (DeveloperOptions.landscape.get()) {
                    rotate(90f)
                }
            }
        }
    }

    // override base class events ---------------------------------------------------------------

    override fun onMove(deltaNew: Position)
    {
        // Fixed counters ignore dragging; other counters use the base behaviour.
        if (!fixed) {
            super.onMove(deltaNew)
        }
    }

    /**
     * Releases on fixed counters are ignored in the same way as moves.
     */
    override fun onTouchUp()
    {
        if (!fixed) {
            super.onTouchUp()
        }
    }

    //--------------------------------------------------------------------------------------------

    override fun calculate()
    {
        if (value == 2) {
            Logger.info(this, "red")
        }
        val count = count()
        // solved requires an exact match, so a region larger than the target is unsolved just like
        // a smaller one.
        solved = value == count
        Logger.info(this, "counter: ${value} ${solved}")
    }

    // writer support ---------------------------------------------------------------------------

    override fun toString(withoutPosition: Boolean): String
    {
        when (direction) {
            "Top" -> {
            }
            "Left" -> {
            }
            "Right" -> {
            }
            "Bottom" -> {
            }
        }
        // Writes co, an optional position, v and c, then f and d only when they apply, and ends
        // with ;. For example, value 3, color 2, fixed and Right without position give
        // co,v:3,c:2,f,d:2;
        return StringBuilder().apply {
            append("co,")

            if (!withoutPosition) {
                writePositionInfo(this)
            }
            append("v:$value,")
            append("c:$color")

            if (fixed) {
                append(",f")
            }
            writeDirection(this)

            append(";")
        }.toString()
    }

    // helper -----------------------------------------------------------------------------------

    fun writeDirection(target: StringBuilder)
    {
        // These codes match the constructor's mapping, so a saved direction reloads unchanged.
        // None writes no d entry.
        val value = when (direction) {
            "Top" -> 1
            "Left" -> 4
            "Right" -> 2
            "Bottom" -> 3
            else -> 0
        }
        if (value > 0) {
            target.append(",d:$value")
        }
    }

    //--------------------------------------------------------------------------------------------

    fun count(): Int
    {
        val field = field
        val result = mutableMapOf<Field, Int>()

        // With no direction, the search begins at this stone, with its own field as the origin.
        if (direction == "None") {
            count(field, result, color)
        }
        else {
            // mark the own field as fully visited so the search does not pass through it
            result[field] = 2

            // Only the neighbor on the chosen side is searched. The counter's own field is already
            // a key, so it is included in the size. A missing neighbor or stone leaves just that
            // entry, and count returns 1.
            val neighbor = getNeighbor(direction)
            (neighbor?.stone)?.count(field, result, color)
        }
        // The result is the number of distinct fields entered, not the total of their visit
        // counts, so a two-color stone entered twice still counts once.
        return result.size
    }
}
