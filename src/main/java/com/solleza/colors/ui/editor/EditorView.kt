/*
 * An editor page for building puzzle stones on a board. Clicks on its controls change private
 * fields for mode, colours, counter, direction and the fixed flag, then stamp the time into two
 * notifiers. The `generate` notifier runs process(), which rebuilds the stone on
 * EditorPlayground's selected field from those fields, recalculates the board, copies locations
 * into solutions when the board is solved, and saves it. The `update` notifier makes every control
 * re-read the fields to refresh its visibility and highlight. A change in PlayerPlayground runs
 * loadExistingStone(), which copies the selected stone's settings back into the fields.
 */
package com.solleza.colors.ui.editor

import com.solleza.colors.R
import com.solleza.colors.game.stones.Counter
import com.solleza.colors.game.stones.DoubleColor
import com.solleza.colors.game.Field
import com.solleza.colors.game.stones.MoveHorizontal
import com.solleza.colors.game.stones.MoveVertical
import com.solleza.colors.game.stones.SingleColor
import com.solleza.colors.ui.common.Page
import com.solleza.colors.ui.menu.MenuContent
import com.solleza.colors.ui.player.PlayerPlayground
import com.solleza.framework.events.LongNotifier
import com.solleza.framework.view.FrameLayoutBuilder
import com.solleza.framework.view.ImageViewBuilder
import com.solleza.framework.view.LinearLayoutBuilder

import java.util.ArrayList
import java.util.Date

class EditorView: Page(){

    companion object {
        const val name = "Editor"
    }

    /**
     * Colour indices 1 to 5, as offered by the colour buttons. singleColor serves the square and
     * move modes, and color1/color2 serve the two double modes, so switching mode keeps both sets.
     */
    private var singleColor = 1
    private var color1 = 1
    private var color2 = 2
    private var fixed = false
    private var counter = false
    /**
     * Holds "None", one of "Top", "Right", "Bottom" or "Left" from the counter buttons, or
     * "Horizontal" or "Vertical" when a moving stone was loaded.
     */
    private var direction = "None"
    /**
     * Holds the drawable id of the chosen mode button. It is compared with those ids throughout to
     * choose which panels show and which stone type gets built.
     */
    private var mode = R.drawable.square

    /**
     * Both are set to the current time in milliseconds, so each click writes a new value instead
     * of repeating the last one.
     */
    private val update = LongNotifier(0)
    private val generate = LongNotifier(0)

    override fun onHeaderButtonClicked(): Page {
        return MenuContent(this)
    }

    val playground = EditorPlayground

    /**
     * Called after each click has changed the state. The generate notifier leads to process(),
     * which rebuilds the stone, and the update notifier refreshes the controls.
     */
    private fun startGenerate() {
        generate.set(Date().time)
        update.set(Date().time)
    }

    /**
     * The playground surface takes all leftover height through weight 1, and the controls sit
     * below it.
     */
    override fun edit(target: FrameLayoutBuilder) {
        target.addLinearLayout {
            setOrientationVertical()
            addSurfaceView {
                setLayoutWeight(1f)
                setSurface(playground)
            }
            addControls(this)
        }
    }

    /**
     * Copies the stone selected in PlayerPlayground into the editor state. With no selection the
     * state is left as is, but the UI is still refreshed. Counter, fixed and direction start over
     * for each stone. Single-colour stones leave color1 and color2 untouched, and double stones
     * leave singleColor untouched.
     */
    fun loadExistingStone() {
        val stone = PlayerPlayground.board.selectedStone
        if(stone != null) {
            counter = false
            fixed = false
            direction = "None"
            if(stone is SingleColor) {
                mode = R.drawable.square
                singleColor = stone.color
                fixed = stone.fixed
            }
            // These are separate ifs, not else-ifs, so if a stone matches more than one type, the
            // values from the later block win.
            if(stone is Counter) {
                mode = R.drawable.square
                singleColor = stone.color
                counter = true
                fixed = stone.fixed
                direction = stone.direction
            }
            // For moving stones the mode stays square and only direction records the kind.
            // createSingleColorStone reads that direction to rebuild the same moving type.
            if(stone is MoveHorizontal) {
                mode = R.drawable.square
                singleColor = stone.color
                direction = "Horizontal"
            }
            if(stone is MoveVertical) {
                mode = R.drawable.square
                singleColor = stone.color
                direction = "Vertical"
            }
            if(stone is DoubleColor) {
                mode = if (stone.rotated) R.drawable.square2_rotated else R.drawable.square2
                color1 = stone.color1
                color2 = stone.color2
            }
        }
        // This runs even with no selection, so the controls still redraw from the unchanged state.
        update.set(Date().time)
    }

    private fun addControls(target: LinearLayoutBuilder) {
        // These receivers tie the page to the two triggers: its own generate notifier and
        // PlayerPlayground's selection changes.
        target.addReceiver(generate) { process() }
        target.addReceiver(PlayerPlayground.changed) { loadExistingStone() }
        // Three rows in a horizontal scroll view: remove, square and colour panel 1; the two
        // double modes, counter panel and colour panel 2; the two move modes and the fixed panel.
        target.addHorizontalScrollView {
            setWidthMatchParent()
            setBackgroundColorId( R.color.sectionBackground)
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

    private fun addCounterPanel(target: LinearLayoutBuilder) {
        target.addLinearLayout {
            setOrientationHorizontal()
            // Hidden until the first update, then shown only in square mode.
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

    private fun addTypesPanel(target: LinearLayoutBuilder) {
        target.addLinearLayout {
            setOrientationHorizontal()
            setVisible(false)
            addReceiver(update) {
                setVisible(mode == R.drawable.square)
            }
            addFixedButton(this)
        }
    }

    private fun addFixedButton(target: LinearLayoutBuilder) {
        target.addImageView {
            formatImageButton(this)
            setDrawableId(R.drawable.fixed)
            addReceiver(update) {
                setIconSelection(this, fixed)
            }
            setOnClickListener {
                fixed = !fixed
                // Changing fixed also clears counter when direction still holds "Horizontal" or
                // "Vertical". That state arises when the counter button was switched on after
                // loading a moving stone.
                if(counter && (direction == "Horizontal" || direction == "Vertical"))
                    counter = false
                startGenerate()
            }
        }
    }

    private fun addDirectionCounterButton(target: LinearLayoutBuilder, image: Int, type: String) {
        target.addFrameLayout {
            addImageView {
                formatImageButton(this)
                setDrawableId(image)
                addReceiver(update) {
                    setIconSelection(this, counter && direction == type)
                }
            }
            setOnClickListener {
                // Clicking the active direction turns the counter off entirely, and any other
                // direction switches to it with the counter on. For example, with "Top" active,
                // Top gives "None" and false, while Right gives "Right" and true.
                if(direction == type) {
                    direction = "None"
                    counter = false
                } else {
                    direction = type
                    counter = true
                }
                startGenerate()
            }
        }
    }

    private fun addCounterButton(target: LinearLayoutBuilder) {
        target.addImageView {
            formatImageButton(this)
            setDrawableId(R.drawable.counter)
            addReceiver(update) {
                setIconSelection(this, counter && direction == "None")
            }
            setOnClickListener {
                // With a directional counter active, the first click keeps the counter but resets
                // it to the plain "None" kind. Only the next click toggles counter itself.
                if(counter && direction != "None") {
                    direction = "None"
                } else {
                    counter = !counter
                }
                startGenerate()
            }
        }
    }

    private fun addColorPanel1(target: LinearLayoutBuilder) {
        target.addLinearLayout {
            setOrientationHorizontal()
            setVisible(false)
            addReceiver(update) {
                // Visible in every mode except remove.
                setVisible(mode == R.drawable.square || mode == R.drawable.movex || mode == R.drawable.movey
                        || mode == R.drawable.square2 || mode == R.drawable.square2_rotated)
            }
            addColorButton1(this, 1)
            addColorButton1(this, 2)
            addColorButton1(this, 3)
            addColorButton1(this, 4)
            addColorButton1(this, 5)
        }
    }

    private fun addColorPanel2(target: LinearLayoutBuilder) {
        target.addLinearLayout {
            setOrientationHorizontal()
            setVisible(false)
            addReceiver(update) {
                setVisible(mode == R.drawable.square2 ||  mode == R.drawable.square2_rotated)
            }
            addColorButton2(this, 1)
            addColorButton2(this, 2)
            addColorButton2(this, 3)
            addColorButton2(this, 4)
            addColorButton2(this, 5)
        }
    }

    private fun addColorButton1(target: LinearLayoutBuilder, color: Int) {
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
                // In single-colour modes this sets singleColor. In double modes it sets color1
                // only when it differs from color2, so these buttons never give both halves one
                // colour. For example, with color2 = 3, clicking colour 3 does nothing.
                if(mode == R.drawable.square || mode == R.drawable.movex || mode == R.drawable.movey) {
                    singleColor = color
                    startGenerate()
                } else if(color2 != color) {
                    color1 = color
                    startGenerate()
                }
            }
            addImageView {
                addReceiver(update) {
                    // The dot marks singleColor in single-colour modes and color1 otherwise.
                    val check = if(mode == R.drawable.square || mode == R.drawable.movex || mode == R.drawable.movey) singleColor == color else color1 == color
                    setVisible(check)
                }
                setDrawableId(R.drawable.dot)
                setSizeDP(20)
            }
        }
    }

    private fun addColorButton2(target: LinearLayoutBuilder, color: Int) {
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
                // The mirror rule: color2 can't be set to the current color1.
                if(color1 != color ) {
                    color2 = color
                    startGenerate()
                }
            }
            addImageView {
                addReceiver(update) {
                    setVisible(color2 == color)
                }
                setDrawableId(R.drawable.dot)
                setSizeDP(20)
            }
        }
    }

    private fun addModeButton(target: LinearLayoutBuilder, icon: Int) {
        target.addImageView {
            setDrawableId(icon)
            formatImageButton(this)
            addReceiver(update) {
                setIconSelection(this, mode == icon)
            }
            setOnClickListener {
                mode = icon
                startGenerate()
            }
        }
    }

    /**
     * A selected icon gets a white fill and a black icon, and an unselected one gets a transparent
     * fill and a white icon. Both keep the white stroke.
     */
    private fun setIconSelection(target: ImageViewBuilder, selected: Boolean) {
        target.setBackgroundGradient {
            setStroke(2, R.color.white)
            setCornerRadius(10)
            if(selected) {
                setColorId(R.color.white)
                target.setPaintColorId(R.color.black)
            } else {
                setColorId(R.color.transparent)
                target.setPaintColorId(R.color.white)
            }
        }
    }

    private fun formatImageButton(target: ImageViewBuilder) {
        target.setSizeDP(50)
        target.setMarginsDP(3, 3, 3, 3)
        target.setPaddingsDP(6, 6)
        target.setPaintColorId(R.color.white)

    }

    /**
     * Any index outside 1 to 5 falls back to white.
     */
    private fun getColorId(color: Int) = when(color) {
        1 -> R.color.stoneColor1
        2 -> R.color.stoneColor2
        3 -> R.color.stoneColor3
        4 -> R.color.stoneColor4
        5 -> R.color.stoneColor5
        else -> R.color.white
    }

    private fun process() {
        val board = EditorPlayground.board
        // Move modes clear counter even when no field is selected, because this happens before the
        // early return.
        if(mode == R.drawable.movex || mode == R.drawable.movey) {
            counter = false
        }
        // With no selected field, nothing is built, recalculated or saved.
        val field = board.selectedField ?: return
        when(mode) {
            R.drawable.square -> createSingleColorStone(field)
            R.drawable.movex -> createSingleColorStone(field)
            R.drawable.movey -> createSingleColorStone(field)
            R.drawable.square2 -> createDoubleColorStone(field, false)
            R.drawable.square2_rotated -> createDoubleColorStone(field, true)
            R.drawable.remove -> removeStone(field)
        }
        board.calculate()
        // On a solved board, each stone's current location is copied into its solution.
        if(board.solved.get()) {
            board.stones.forEach { it.solution.copyFrom(it.field.location) }
        }
        board.save()
    }

    /**
     * Marks the stone's view and hint dead, drops the stone from the board's list, empties the
     * field and recalculates. On an empty field, only the last two steps happen.
     */
    private fun removeStone(field: Field) {
        field.stone?.let {
            it.view.setDeath(true)
            it.hint.setDeath(true)
            it.board.stones.remove(it)
        }
        field.stone = null
        field.board.calculate()
    }

    /**
     * Any stone already on the field is removed first. The type tag is inserted at index 0 ahead
     * of location and colour. For example, a fixed counter at (2,3) with colour 4 facing Right
     * gives ["co","l:2/3","s:2/3","c:4","d:2","f"].
     */
    private fun createSingleColorStone(field: Field) {
        removeStone(field)
        val board = field.board
        val options = ArrayList<String>()
        createLocationOptions(options, field)
        options.add("c:$singleColor")
        if(counter) {
            options.add(0, "co")
            // direction code of the counter: 0 = none, 1 = top, 2 = right, 3 = bottom, 4 = left
            options.add("d:" + when (direction) {
                "Right" -> 2
                "Left" -> 4
                "Top" -> 1
                "Bottom" -> 3
                else -> 0
            })
            if(fixed) options.add("f")
            Counter(board, options)
        } else if(mode == R.drawable.movex || direction == "Horizontal") {
            options.add(0, "mh")
            MoveHorizontal(board, options)
        } else if(mode == R.drawable.movey || direction == "Vertical") {
            options.add(0, "mv")
            MoveVertical(board, options)
        } else {
            options.add(0, "sc")
            if(fixed) options.add("f")
            SingleColor(board, options)
        }
    }

    private fun createDoubleColorStone(field: Field, rotated:Boolean) {
        removeStone(field)
        val board = field.board
        val options = ArrayList<String>()
        // For example, a rotated stone at (1,0) with colours 2 and 5 gives
        // ["dc","l:1/0","s:1/0","c1:2","c2:5","r"].
        options.add("dc")
        createLocationOptions(options, field)
        options.add("c1:$color1")
        options.add("c2:$color2")
        if(rotated) {
            options.add("r")
        }
        DoubleColor(board, options)
    }

    private fun createLocationOptions(options: MutableList<String>, field: Field) {
        // The l: and s: entries both get the field's current coordinates, written as x/y.
        options.add("l:" + field.location.x + "/" + field.location.y)
        options.add("s:" + field.location.x + "/" + field.location.y)
    }

}
