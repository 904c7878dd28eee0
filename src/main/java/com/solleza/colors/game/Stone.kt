/*
 * Defines the shared behaviour of a puzzle stone: where it starts, which field it belongs on when
 * solved, and how it is dragged, dropped and slid back onto a field. The constructor parses the
 * options, places the stone on the nearest free field and registers it with the board, but it
 * builds no graphics. Subclasses call initialize after their own properties are set, because build
 * reads them. During a drag, onMove updates delta. onTouchUp picks the new field, the view
 * procedure calls snapIn every frame until delta is empty, and checkMoveFinish then recalculates
 * and saves the board.
 */
package com.solleza.colors.game

import com.solleza.colors.ui.common.Sound
import com.solleza.colors.ui.menue.DeveloperOptions
import com.solleza.framework.graphics.ComponentGroup
import com.solleza.framework.graphics.IntPosition
import com.solleza.framework.graphics.Position
import com.solleza.framework.utils.Logger
import kotlin.math.max
import kotlin.math.min

/**
 * Options are "key:value" strings. Entries without a colon are ignored by the parsers here but
 * still count for hasOption.
 */
abstract class Stone(val board: Board, val options: List<String>) {

    val startLocation = IntPosition()
    val solution = IntPosition()

    var delta = Position()
    var solved = true
    /**
     * fields[0] is only the first candidate that getNearestFreeField starts from in init, so the
     * board must already have at least one field.
     */
    var field = board.fields[0]
    /**
     * Copied into view.plane by prepare; it is 4 while the stone is being dragged and 2 otherwise.
     */
    var nextPlane = 2
    val hint = ComponentGroup(board.playground)
    val view = ComponentGroup(board.playground)
    val position = Position()

    init {
        for (option in options) {
            val parts = option.split(":")
            if (parts.size > 1) {
                val value = parts[1]
                when (parts[0]) {
                    "l" -> startLocation.copyFrom(board.loadPosition(value.split("/")))
                    "s" -> solution.copyFrom(board.loadPosition(value.split("/")))
                }
            }
        }
        // The order matters: position must come from startLocation before the nearest free field
        // is searched, and the stone must be in board.stones before it claims that field.
        position.copyFrom(board.getPosition(startLocation))
        board.stones.add(this)
        field = getNearestFreeField(position)
        field.stone = this
    }

    /**
     * The Stone constructor never calls this; a subclass calls it once its own state exists.
     */
    fun initialize() {
        initializeView()
        initializeHint()
    }

    fun initializeHint() {
        build(hint)
        hint.addProcedure {
            // The hint is drawn at half size only while hints are on and the board is unsolved;
            // otherwise it is scaled to 0.
            hint.scale(if (board.hints.get() && !board.solved.get()) 0.5f else 0f)
        }
        // The solution field stores this stone's positionless description, which addWrongFieldHint
        // compares against. If getField returns null, no hint is attached.
        val field = board.getField(solution)
        field?.let {
            it.solution = toString(true)
            it.addComponent(hint)
        }
    }

    fun prepare() {
        view.plane = nextPlane
    }

    fun initializeView() {
        build(view)
        view.addProcedure {
            view.move(position)
            view.move(delta)
            // The stone is scaled to about one board column, e.g. board.size.x = 5 gives 1/5 * 1.1
            // = 0.22.
            view.scale(1f / board.size.x * 1.1f)
            if (!delta.isEmpty()) {
                snapIn()
            }
        }
        addWrongFieldHint(view)
        board.addComponent(view)
    }

    /**
     * The marker's plane is set to -1 when the board is solved, when hints are off, or when the
     * current field's stored solution matches this stone. Otherwise it stays at plane 3.
     */
    fun addWrongFieldHint(target: ComponentGroup) {
        target.addImageComponent {
            image = board.surface.picmap
            index = 100
            count = 400
            addProcedure {
                move(0.27f, 0.27f)
                scale(0.3f)
                plane = 3
                if (board.solved.get()) {
                    plane = -1
                }
                if (!board.hints.get()) {
                    plane = -1
                }
                // Because the comparison uses descriptions, any stone with the same toString(true)
                // counts as correct on that field.
                if (field.solution == this@Stone.toString(true)) {
                    plane = -1
                }
                if (DeveloperOptions.landscape.get()) {
                    rotate(90f)
                }
            }
        }
    }

    abstract fun build(target: ComponentGroup)

    open fun calculate() {}

    abstract fun count(from: Field, result: MutableSet<Field>, color: Int)

    fun loadIntOption(name: String) = loadIntOption(name, 0)

    /**
     * The first option with a matching key wins. A non-numeric value makes toInt throw
     * NumberFormatException.
     */
    fun loadIntOption(name: String, default: Int): Int {
        for (option in options) {
            val fields = option.split(":")
            if (fields.size > 1) {
                val value = fields[1]
                if (fields[0] == name) {
                    return value.toInt()
                }
            }
        }
        return default
    }

    /**
     * This matches on the key alone, so a bare flag such as "dt" and a keyed entry such as "c:3"
     * both count.
     */
    fun hasOption(name: String): Boolean {
        for (option in options) {
            val parts = option.split(":")
            if (parts[0] == name) return true
        }
        return false
    }

    // Slides the stone back onto its field, step size depends on the frame time
    fun snapIn() {
        if (board.selectedStone != this) {
            val base = 0.3f * 0.001f
            // For example, a loopTime of 16 gives a step of 0.0048, so delta.x = 0.01 becomes
            // 0.0052, then clamps to 0 on the next frame.
            val step = board.playground.loopTime * base
            if (this.delta.x > 0f) {
                this.delta.x = max(0f, this.delta.x - step)
            }
            if (this.delta.x < 0f) {
                this.delta.x = min(0f, this.delta.x + step)
            }
            if (this.delta.y > 0f) {
                this.delta.y = max(0f, this.delta.y - step)
            }
            if (this.delta.y < 0f) {
                this.delta.y = min(0f, this.delta.y + step)
            }
            Logger.info(this, "delta:" + this.delta)
        }
        checkMoveFinish()
    }

    open fun onMove(deltaNew: Position) {
        delta.x = deltaNew.x
        delta.y = deltaNew.y
        goToForeground()
    }

    open fun onTouchUp() {
        // The drop point is the field position plus the current drag offset.
        val position = this.position.add(delta)
        field = getNearestFreeField(position)
        this.position.copyFrom(field.position)
        // delta is rebuilt from the gap between the new field and the drop point. When that gap is
        // empty, the move completes immediately below.
        delta = field.position.subtract(position).invert()
        board.selectedField = field
        board.selectedStone = null
        // Clearing must come before the assignment below, or it would also erase the new field's
        // link. It leaves exactly one field holding this stone.
        for (fieldX in board.fields) {
            if (fieldX.stone == this) {
                fieldX.stone = null
            }
        }
        field.stone = this
        // Runs once the stone stands on its new field, so a drop right on the field counts there.
        checkMoveFinish()
        Sound.move.play()
    }

    fun checkMoveFinish() {
        // This runs on the frame delta reaches zero, returning the stone to plane 2 and triggering
        // board.calculate and board.save.
        if (delta.isEmpty()) {
            Logger.info(this, "snapped:" + position)
            goToBackground()
            board.calculate()
            board.save()
        }
    }

    fun goToBackground() {
        nextPlane = 2
    }

    fun goToForeground() {
        nextPlane = 4
    }

    fun getNeighbor(direction: String): Field? {
        return when (direction) {
            "Left" -> field.neighborLeft
            "Right" -> field.neighborRight
            "Top" -> field.neighborTop
            "Bottom" -> field.neighborBottom
            else -> null
        }
    }

    fun writePositionInfo(target: StringBuilder) {
        target.append("l:" + field.location.x + "/" + field.location.y + ",")
        target.append("s:" + solution.x + "/" + solution.y + ",")
    }

    // Closest field that is empty or already holds this stone
    open fun getNearestFreeField(position: Position): Field {
        // If no field is empty and none holds this stone, the current field is returned even when
        // another stone holds it.
        var field: Field = this.field
        for (candidate in board.fields) {
            if (candidate.stone != null && candidate.stone != this) {
                continue
            }
            // Strict less-than keeps the earlier candidate on ties, starting with the current
            // field unless another stone holds it.
            if (field.stone != null && field.stone != this
                || candidate.position.distanceTo(position) < field.position.distanceTo(position)) {
                field = candidate
            }
        }
        return field
    }

    open fun getColorFrom(direction: String): Int {
        return 0
    }

    abstract fun toString(withoutPosition: Boolean): String

    fun writeDirection(target: StringBuilder, direction: String) {
        val value = when (direction) {
            "Top" -> 1
            "Right" -> 2
            "Bottom" -> 3
            "Left" -> 4
            else -> 0
        }
        // For example, "Right" appends ",d:2"; an unknown direction appends nothing.
        if (value > 0) target.append(",d:$value")
    }

    open fun validate() {}

    fun autoplay() {}
}
