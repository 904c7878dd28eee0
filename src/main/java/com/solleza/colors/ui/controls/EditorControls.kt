/*
 * A stone editor toolbar that builds a scrolling three-row panel of mode, color, counter, fixed
 * and joker buttons. It keeps the chosen stone settings in private fields and rebuilds the stone
 * on the selected board field whenever a setting changes. Each click changes the settings and then
 * calls startGenerate, which stamps both notifiers with the current time. The generate receiver
 * runs process, which replaces the stone, recalculates the board and saves it. The update
 * receivers redraw every highlight and panel visibility. When Playground.changed fires,
 * loadExistingStone copies the selected stone back into the fields so the controls show it.
 */
package com.solleza.colors.ui.controls

import com.solleza.colors.R
import com.solleza.colors.game.Field
import com.solleza.colors.game.Playground
import com.solleza.colors.game.stones.ColorJoker
import com.solleza.colors.game.stones.Counter
import com.solleza.colors.game.stones.DoubleColor
import com.solleza.colors.game.stones.MoveHorizontal
import com.solleza.colors.game.stones.MoveVertical
import com.solleza.colors.game.stones.SingleColor
import com.solleza.colors.ui.common.Component
import com.solleza.framework.events.LongNotifier
import com.solleza.framework.view.FrameLayoutBuilder
import com.solleza.framework.view.ImageViewBuilder
import com.solleza.framework.view.LinearLayoutBuilder
import java.util.Date

class EditorControls : Component(), FrameLayoutBuilder.Editor
{
    // Receivers on this notifier only redraw highlights and panel visibility; every set stores a
    // fresh time stamp taken from Date.
    private val update = LongNotifier(0)
    // The receiver registered in edit runs process, so every set rebuilds the stone on the
    // selected field.
    private val generate = LongNotifier(0)

    // With direction "None" this means a plain counter; with "Top", "Right", "Bottom" or "Left" it
    // means a directional counter.
    private var counter = false
    // Adds the "f" option, but only when a Counter or a plain SingleColor is built.
    private var fixed = false

    // Used by the square, movex and movey modes; double-colored stones use color1 and color2
    // instead.
    private var singleColor = 1
    // The click handlers never let color1 and color2 become equal, and the defaults 1 and 2
    // already differ.
    private var color1 = 1
    private var color2 = 2

    // The drawable id of the selected mode button doubles as the mode key that every comparison
    // below checks.
    private var mode = R.drawable.square
    // "Horizontal" and "Vertical" are set only by loadExistingStone for move stones, and
    // createSingleColorStone then rebuilds a move stone from them.
    private var direction = "None"
    // Flags in the order top, right, bottom, left; if any one is true the stone is built as a
    // ColorJoker.
    private var joker = booleanArrayOf(false, false, false, false)

    // Registers both receivers on the root, then builds three rows. Row one holds remove, square
    // and the first color panel. Row two holds square2, square2_rotated, the counter panel and the
    // second color panel. Row three holds movex, movey and the types panel.
    override fun edit(target: FrameLayoutBuilder)
    {
        target.addReceiver(generate) { process() }
        target.addReceiver(Playground.changed) { loadExistingStone() }

        target.addHorizontalScrollView {
            setWidthMatchParent()
            setBackgroundColorId(R.color.screen_header)

            addLinearLayout {
                setWidthMatchParent()
                setOrientationVertical()
                setPaddingsDP(0, 5, 0, 5)

                addLinearLayout {
                    setOrientationHorizontal()
                    addModeButton(this, R.drawable.remove)
                    addModeButton(this, R.drawable.square)
                    addColorPanel1(this)
                }

                addLinearLayout {
                    setOrientationHorizontal()
                    addModeButton(this, R.drawable.square2)
                    addModeButton(this, R.drawable.square2_rotated)
                    addCounterPanel(this)
                    addColorPanel2(this)
                }

                addLinearLayout {
                    setOrientationHorizontal()
                    addModeButton(this, R.drawable.movex)
                    addModeButton(this, R.drawable.movey)
                    addTypesPanel(this)
                }
            }
        }
    }

    private fun addCounterPanel(target: LinearLayoutBuilder)
    {
        target.addLinearLayout {
            setOrientationHorizontal()
            // The panel starts hidden and becomes visible only through the update receiver, so it
            // shows after the first update set and only in square mode.
            setVisible(false)

            addReceiver(update) {
                setVisible(mode == R.drawable.square)
            }

            addCounterButton(this)
            addDirectionCounterButton(this, R.drawable.counter_top, "Top")
            addDirectionCounterButton(this, R.drawable.counter_right, "Right")
            addDirectionCounterButton(this, R.drawable.counter_bottom, "Bottom")
            addDirectionCounterButton(this, R.drawable.counter_left, "Left")
        }
    }

    private fun addTypesPanel(target: LinearLayoutBuilder)
    {
        target.addLinearLayout {
            setOrientationHorizontal()
            // Fixed and joker options apply only to single stones, so this panel is also limited
            // to square mode.
            setVisible(false)

            addReceiver(update) {
                setVisible(mode == R.drawable.square)
            }

            addFixedButton(this)

            addJokerButton(this, "Top")
            addJokerButton(this, "Right")
            addJokerButton(this, "Bottom")
            addJokerButton(this, "Left")
        }
    }

    private fun addJokerButton(target: LinearLayoutBuilder, direction: String)
    {
        // index into joker[], also the number of quarter turns of the icon
        val index = when (direction)
        {
            "Top" -> 0
            "Right" -> 1
            "Bottom" -> 2
            else -> 3
        }

        target.addImageView {
            formatImageButton(this)
            setDrawableId(R.drawable.joker)
            setRotation(index * 90.0f)

            addReceiver(update) {
                setIconSelection(this, joker[index])
            }

            setOnClickListener {

                // Toggling a joker clears counter and fixed. Without clearing counter,
                // createSingleColorStone would take the Counter branch first and never reach the
                // joker branch.
                joker[index] = !joker[index]
                enableJoker()
                startGenerate()
            }
        }
    }

    private fun addFixedButton(target: LinearLayoutBuilder)
    {
        target.addImageView {

            formatImageButton(this)
            setDrawableId(R.drawable.fixed)

            addReceiver(update) {
                setIconSelection(this, fixed)
            }

            setOnClickListener {

                fixed = !fixed

                // A counter left on together with a loaded Horizontal or Vertical direction is
                // switched off here. The next generate then takes the move branch, which ignores
                // fixed.
                if ((counter) && (this@EditorControls.direction == "Horizontal" || this@EditorControls.direction == "Vertical"))
                {
                    this@EditorControls.counter = false
                }

                // Joker and fixed exclude each other, so every joker flag is cleared.
                disableJoker()
                startGenerate()
            }
        }
    }

    private fun enableJoker()
    {
        fixed = false
        counter = false
    }

    private fun disableJoker()
    {
        for (i in joker.indices)
        {
            joker[i] = false
        }
    }

    private fun addDirectionCounterButton(target: LinearLayoutBuilder, image: Int, type: String)
    {
        target.addFrameLayout {
            addImageView {

                formatImageButton(this)
                setDrawableId(image)

                addReceiver(update) {
                    setIconSelection(this, counter && direction == type)
                }
            }

            // Clicking the active direction turns the counter off entirely. For example, with
            // counter on and "Top" selected, clicking "Top" sets direction to "None" and counter
            // to false. Any other direction is selected and turns the counter on.
            setOnClickListener {

                disableJoker()

                if (direction == type)
                {
                    direction = "None"
                    counter = false
                }
                else
                {
                    direction = type
                    counter = true
                }

                startGenerate()
            }
        }
    }

    private fun addCounterButton(target: LinearLayoutBuilder)
    {
        target.addImageView {

            formatImageButton(this)
            setDrawableId(R.drawable.counter)

            addReceiver(update) {
                // Highlighted only for a plain counter, so a directional counter lights its
                // direction button instead.
                setIconSelection(this, counter && direction == "None")
            }

            setOnClickListener {

                disableJoker()

                // From a directional counter the first click falls back to a plain counter and
                // keeps counter true; otherwise the click toggles counter.
                if (counter && direction != "None")
                {
                    direction = "None"
                }
                else
                {
                    counter = !counter
                }

                startGenerate()
            }
        }
    }

    private fun addColorPanel1(target: LinearLayoutBuilder)
    {
        target.addLinearLayout {
            setOrientationHorizontal()
            setVisible(false)

            // Shown in every mode except remove.
            addReceiver(update) {
                setVisible(
                    mode == R.drawable.square ||
                    mode == R.drawable.movex ||
                    mode == R.drawable.movey ||
                    mode == R.drawable.square2 ||
                    mode == R.drawable.square2_rotated
                )
            }

            addColorButton1(this, 1)
            addColorButton1(this, 2)
            addColorButton1(this, 3)
            addColorButton1(this, 4)
            addColorButton1(this, 5)
        }
    }

    private fun addColorPanel2(target: LinearLayoutBuilder)
    {
        target.addLinearLayout {
            setOrientationHorizontal()
            setVisible(false)

            addReceiver(update) {
                setVisible(
                    mode == R.drawable.square2 ||
                    mode == R.drawable.square2_rotated)
            }

            addColorButton2(this, 1)
            addColorButton2(this, 2)
            addColorButton2(this, 3)
            addColorButton2(this, 4)
            addColorButton2(this, 5)
        }
    }

    private fun addColorButton1(target: LinearLayoutBuilder, color: Int)
    {
        target.addRelativeLayout {
            setGravityCenter()
            setSizeDP(50)
            setMarginsDP(3, 3, 3, 3)

            setBackgroundGradient {
                setStroke(2, R.color.white)
                setCornerRadius(10)
                setColorId(getColorId(color))
            }

            setOnClickListener {

                // single colored stones use singleColor, double colored stones use color1
                if (mode == R.drawable.square || mode == R.drawable.movex || mode == R.drawable.movey)
                {
                    this@EditorControls.singleColor = color
                    startGenerate()
                }
                else
                {
                    // Clicks on the color already used as color2 are ignored, so the two halves of
                    // a double stone always differ.
                    if (this@EditorControls.color2 != color)
                    {
                        this@EditorControls.color1 = color
                        startGenerate()
                    }
                }
            }

            addImageView {
                addReceiver(update) {

                    // In single-color modes the dot marks singleColor. In double-color modes it
                    // marks color1.
                    setVisible(if (mode == R.drawable.square || mode == R.drawable.movex || mode == R.drawable.movey) singleColor == color
                               else                                                                                       color1 == color)
                }

                setDrawableId(R.drawable.dot)
                setSizeDP(20)
            }
        }
    }

    private fun addColorButton2(target: LinearLayoutBuilder, color: Int)
    {
        target.addRelativeLayout {
            setGravityCenter()
            setSizeDP(50)
            setMarginsDP(3, 3, 3, 3)

            setBackgroundGradient {
                setStroke(2, R.color.white)
                setCornerRadius(10)
                setColorId(getColorId(color))
            }

            setOnClickListener {

                // Mirrors the guard in addColorButton1, so color2 can never equal color1.
                if (this@EditorControls.color1 != color)
                {
                    this@EditorControls.color2 = color
                    startGenerate()
                }
            }

            addImageView {
                addReceiver(update) {
                    setVisible(this@EditorControls.color2 == color)
                }

                setDrawableId(R.drawable.dot)
                setSizeDP(20)
            }
        }
    }

    private fun addModeButton(target: LinearLayoutBuilder, icon: Int)
    {
        target.addImageView {

            setDrawableId(icon)
            formatImageButton(this)

            addReceiver(update) {
                setIconSelection(this, mode == icon)
            }

            setOnClickListener {
                // Choosing a mode rebuilds the selected stone at once; it does not only change the
                // display.
                mode = icon
                startGenerate()
            }
        }
    }

    // When selected, the button gets a white fill and a black icon; otherwise a transparent fill
    // and a white icon. The white outline is kept in both states.
    private fun setIconSelection(target: ImageViewBuilder, on: Boolean)
    {
        target.setBackgroundGradient {
            setStroke(2, R.color.white)
            setCornerRadius(10)

            if (on)
            {
                setColorId(R.color.white)
                target.setPaintColorId(R.color.black)
            }
            else
            {
                setColorId(R.color.transparent)
                target.setPaintColorId(R.color.white)
            }
        }
    }

    private fun formatImageButton(target: ImageViewBuilder)
    {
        target.setSizeDP(50)
        target.setMarginsDP(3, 3, 3, 3)
        target.setPaddingsDP(6, 6)
        target.setPaintColorId(R.color.white)
    }

    private fun getColorId(color: Int): Int
    {
        // Maps color numbers 1 to 5 to stone color resources; any other number falls back to
        // white.
        return when (color)
        {
            1 -> R.color.stoneColor1
            2 -> R.color.stoneColor2
            3 -> R.color.stoneColor3
            4 -> R.color.stoneColor4
            5 -> R.color.stoneColor5
            else -> R.color.white
        }
    }

    private fun startGenerate()
    {
        // Both notifiers receive a time stamp: generate rebuilds the stone and update refreshes
        // the controls.
        generate.set(Date().time)
        update.set(Date().time)
    }

    private fun process()
    {
        val board = Playground.board

        // Move modes force counter off, so a move stone can never fall into the Counter branch.
        if (mode == R.drawable.movex || mode == R.drawable.movey)
        {
            counter = false
        }

        val field = board.selectedField

        // Without a selected field nothing is built, recalculated or saved. A mode missing from
        // the when below also builds nothing, but the board is still calculated and saved.
        if (field != null)
        {
            when (mode)
            {
                R.drawable.movex -> createSingleColorStone(field)
                R.drawable.movey -> createSingleColorStone(field)
                R.drawable.remove -> removeStone(field)
                R.drawable.square -> createSingleColorStone(field)
                R.drawable.square2 -> createDoubleColorStone(field, false)
                R.drawable.square2_rotated -> createDoubleColorStone(field, true)
            }

            board.calculate()

            // a solved board takes the current stone positions as its solution
            if (board.solved.get())
            {
                // Every stone's solution is overwritten with its current location, so editing a
                // board into a solved state records that layout.
                for (stone in board.stones)
                {
                    stone.solution.copyFrom(stone.field.location)
                }
            }

            board.save()
        }
    }

    private fun removeStone(field: Field)
    {
        val stone = field.stone

        if (stone != null)
        {
            // Marks the stone's view and hint with death and removes the stone from the board's
            // list.
            stone.view.death = true
            stone.hint.death = true

            stone.board.stones.remove(stone)
        }

        // Cleared and recalculated even when the field was already empty.
        field.stone = null
        field.board.calculate()
    }

    private fun isJoker(): Boolean
    {
        // Returns true as soon as any of the four flags is set.
        for (j in joker)
        {
            if (j)
            {
                return true
            }
        }

        return false
    }

    // Replaces any stone on the field. The stone type is chosen by precedence: counter first, then
    // joker, then move (by mode or a loaded direction), then plain single color. The type tag is
    // inserted at index 0 because the location options are added first.
    private fun createSingleColorStone(field: Field)
    {
        removeStone(field)

        val board = field.board
        val options: MutableList<String> = ArrayList<String>()

        createLocationOptions(options, field)

        options.add("c:$singleColor")

        if (counter)
        {
            options.add(0, "co")

            // Direction codes run from 1 (Top) to 4 (Left); "None", "Horizontal" and "Vertical"
            // all give 0. For example, with the field at 2/3, color 4, counter on, direction
            // "Right" and fixed on, the options are co, l:2/3, s:2/3, c:4, d:2, f.
            options.add("d:" + when (direction)
            {
                "Top" -> 1
                "Right" -> 2
                "Bottom" -> 3
                "Left" -> 4
                else -> 0 }
            )

            if (fixed)
            {
                options.add("f")
            }

            Counter(board, options)
        }
        else if (isJoker())
        {
            options.add(0, "cj")

            if (joker[0]) { options.add("dt") }
            if (joker[1]) { options.add("dr") }
            if (joker[2]) { options.add("db") }
            if (joker[3]) { options.add("dl") }

            ColorJoker(board, options)
        }
        else if (mode == R.drawable.movex || direction == "Horizontal")
        {
            // Reached with square mode and a "Horizontal" direction taken from a loaded stone, so
            // editing a loaded move stone keeps its type.
            options.add(0, "mh")

            MoveHorizontal(board, options)
        }
        else if (mode == R.drawable.movey || direction == "Vertical")
        {
            options.add(0, "mv")

            MoveVertical(board, options)
        }
        else
        {
            options.add(0, "sc")

            // Fixed is honored here only when no counter, joker or move branch applied.
            if (fixed)
            {
                options.add("f")
            }

            SingleColor(board, options)
        }
    }

    private fun createDoubleColorStone(field: Field, rotated: Boolean)
    {
        removeStone(field)

        val board = field.board
        val options: MutableList<String> = ArrayList<String>()

        // With color1 1, color2 3, rotated, at field 0/1, the options are dc, l:0/1, s:0/1, c1:1,
        // c2:3, r.
        options.add("dc")

        createLocationOptions(options, field)

        options.add("c1:$color1")
        options.add("c2:$color2")

        if (rotated)
        {
            options.add("r")
        }

        DoubleColor(board, options)
    }

    private fun createLocationOptions(options: MutableList<String>, field: Field)
    {
        // Both options carry the same coordinates taken from the field's current location.
        options.add("l:" + field.location.x + "/" + field.location.y)
        options.add("s:" + field.location.x + "/" + field.location.y)
    }

    fun loadExistingStone()
    {
        val stone = Playground.board.selectedStone

        if (stone != null)
        {
            // All settings are reset first, so values from the previously selected stone do not
            // carry over.
            counter = false
            fixed = false
            direction = "None"
            disableJoker()

            // These are separate if checks, not else-if, so a stone matching several types gets
            // the later block's values applied on top.
            if (stone is SingleColor)
            {
                mode = R.drawable.square
                singleColor = stone.color
                fixed = stone.fixed
            }

            if (stone is Counter)
            {
                mode = R.drawable.square
                singleColor = stone.color
                counter = true
                fixed = stone.fixed
                direction = stone.direction
            }

            if (stone is ColorJoker)
            {
                mode = R.drawable.square
                singleColor = stone.color
                // The flags are copied, so toggling joker buttons does not change the stone's own
                // array.
                joker = stone.jokers.copyOf()
            }

            if (stone is MoveHorizontal)
            {
                // Move stones load as square mode with a direction, which createSingleColorStone
                // turns back into the same move type.
                mode = R.drawable.square
                singleColor = stone.color
                direction = "Horizontal"
            }

            if (stone is MoveVertical)
            {
                mode = R.drawable.square
                singleColor = stone.color
                direction = "Vertical"
            }

            if (stone is DoubleColor)
            {
                mode = if (stone.rotated) R.drawable.square2_rotated else R.drawable.square2
                color1 = stone.color1
                color2 = stone.color2
            }
        }

        // Refreshes the controls even when no stone is selected.
        update.set(Date().time)
    }
}
