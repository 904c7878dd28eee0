/*
 * Holds one puzzle board. It rebuilds fields and stones from a stored string preference, routes
 * touch gestures to the selected stone, checks whether every stone is solved, and writes the
 * layout back. Construction parses the stored content, links neighboring fields and runs calculate
 * once. It then installs a per-frame procedure that shifts the board by offset, may run the
 * autoplayer and prepares the stones. Field positions are normalized to a board one unit wide and
 * centered on zero.
 */
package com.solleza.colors.game

import android.view.MotionEvent
import com.solleza.colors.game.stones.ColorJoker
import com.solleza.colors.game.stones.Counter
import com.solleza.colors.game.stones.DoubleColor
import com.solleza.colors.game.stones.MoveHorizontal
import com.solleza.colors.game.stones.MoveVertical
import com.solleza.colors.game.stones.SingleColor
import com.solleza.colors.ui.common.Sound
import com.solleza.framework.graphics.ComponentGroup
import com.solleza.framework.graphics.IntPosition
import com.solleza.framework.graphics.Position
import com.solleza.framework.utils.BooleanPreference
import com.solleza.framework.utils.Logger
import com.solleza.framework.utils.LongPreference
import com.solleza.framework.utils.StringPreference
import java.util.Date
import kotlin.math.max

class Board(
    val playground: Playground,
    val name: String,
    default: String,
) : ComponentGroup(playground) {
    /**
     * Serialized board with items separated by ';' and values by ','; default is passed as the
     * fallback value.
     */
    val content = StringPreference("$name-content", default)
    val solved = BooleanPreference("$name-solved", false)
    /**
     * Stays 0 until the first reward; calculate only rewards while it still holds 0.
     */
    val solvedTime = LongPreference("$name-time", 0L)
    val hints = BooleanPreference("$name-hints", false)
    /**
     * Grid columns and rows, set by the 's:' option in setup; size.x alone fixes the cell size
     * 1/size.x on both axes.
     */
    var size = IntPosition()
    /**
     * Largest field center coordinates seen while setup creates the grid.
     */
    var borders = Position()
    val fields = mutableListOf<Field>()
    val stones = mutableListOf<Stone>()
    /**
     * Where the current touch started; moves are measured relative to it.
     */
    var touchPos = Position()
    var offset = Position()
    val autoplayer = Autoplayer(this)
    var selectedStone: Stone? = null
    var selectedField: Field? = null
    var editable = false

    fun getField(location: IntPosition): Field? = fields.find { it.location == location }

    /**
     * Compares every pair of fields. A link is set only when a field sits exactly one step away in
     * the same column or row, otherwise it stays null. Bottom is y-1 and top is y+1.
     */
    fun findNeighbors() {
        fields.forEach { field ->
            fields.forEach { neighbor ->
                if (neighbor.location.x == field.location.x) {
                    if (neighbor.location.y == field.location.y - 1) field.neighborBottom = neighbor
                    if (neighbor.location.y == field.location.y + 1) field.neighborTop = neighbor
                }
                if (neighbor.location.y == field.location.y) {
                    if (neighbor.location.x == field.location.x - 1) field.neighborLeft = neighbor
                    if (neighbor.location.x == field.location.x + 1) field.neighborRight = neighbor
                }
            }
        }
    }

    fun onTouch(position: Position, event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> onTouchDown(position)
            MotionEvent.ACTION_MOVE -> onTouchMove(position)
            MotionEvent.ACTION_UP -> onTouchUp()
        }
    }

    /**
     * Selection uses only the touch-down point, and later moves go to the same stone until touch
     * up.
     */
    fun onTouchDown(position: Position) {
        touchPos.copyFrom(position)
        selectedField = getNearestField(position)
        selectedStone = getNearestStone(position)
        Playground.changed.increase()
    }

    fun onTouchMove(position: Position) {
        // Rewrites the caller's position in place as the offset from the touch-down point: a start
        // of (0.1,0.2) and a current point of (0.3,0.2) give (0.2,0).
        position.x -= touchPos.x
        position.y -= touchPos.y
        selectedStone?.onMove(position)
    }

    fun onTouchUp() {
        selectedStone?.onTouchUp()
        selectedStone = null
    }

    fun getNearestStone(position: Position): Stone? {
        // Returns the first stone in list order that lies closer than half a cell, not the closest
        // one; with size.x = 4 the radius is 0.125. Returns null if none qualifies.
        stones.forEach { if (it.position.distanceTo(position) < (1f / size.x) / 2) return it }
        return null
    }

    fun getNearestField(position: Position): Field? {
        fields.forEach { if (it.position.distanceTo(position) < (1f / size.x) / 2) return it }
        return null
    }

    private fun setup(options: List<String>) {
        Logger.info(this, "createFields: $options")
        options.forEach {
            // Each option is key:value, and items without a colon are ignored, so 'e' also needs
            // some value after the colon.
            val split = it.split(":")
            if (split.size > 1) {
                val value = split[1]
                when (split[0]) {
                    "s" -> size.copyFrom(loadPosition(value.split("/")))
                    "d" -> Logger.info(this, "loading-board-description: ${split[1]}")
                    "e" -> editable = true
                }
            }
        }
        // Each Field registers itself with the board in its own init, so the created object need
        // not be kept here.
        repeat(size.x) { x ->
            repeat(size.y) { y ->
                val field = Field(this, IntPosition(x, y))
                borders.x = max(borders.x, field.position.x)
                borders.y = max(borders.y, field.position.y)
            }
        }
    }

    /**
     * Cell width is 1/size.x on both axes, so x spans -0.5 to 0.5 and y is centered on zero. For a
     * 4x4 board the cell is 0.25: column 0 gives x = 0.125 - 0.5 = -0.375, and row 3 gives y =
     * 0.125 - 0.5 + 0.75 = 0.375.
     */
    fun getPosition(location: IntPosition) = Position(
        x = (1f / size.x) / 2 - 0.50f + (location.x * (1f / size.x)),
        y = (1f / size.x) / 2 + (1f / size.x) * size.y / -2f + (location.y * (1f / size.x)),
    )

    fun validate() {
        stones.forEach { it.validate() }
    }

    fun calculate() {
        validate()
        // The board counts as solved only if every stone reports solved after its own calculate;
        // with no stones it stays true.
        var solved = true
        stones.forEach { stone ->
            stone.calculate()
            if (!stone.solved) solved = false
        }
        this.solved.set(solved)
        if (solved) {
            // The reward (time stamp, sound, star) is given only for player or daily boards that
            // have stones, and only while solvedTime is still 0, so once per stored board.
            if ((name.startsWith(Playground.playerPrefix) || name.startsWith(Playground.dailyPrefix))
                && stones.size > 0 && solvedTime.contains(0L)) {
                solvedTime.set(Date().time)
                Sound.success.play()
                Playground.stars.increase()
            }
        }
        playground.changed.increase()
    }

    fun loadPosition(it: List<String>) = IntPosition(it[0].toInt(), it[1].toInt())

    fun save() {
        if (death) return
        val content = toString()
        this.content.set(content)
        Logger.info(this, "saved-board: $content")
    }

    fun solve() {
        // Clears all occupants first so that no field keeps a stale stone after reassignment.
        fields.forEach { it.stone = null }
        stones.forEach { stone ->
            stone.field = getField(stone.solution)!!
            stone.field.stone = stone
        }
        calculate()
    }

    override fun toString(): String {
        val content = StringBuilder()
        // The 'bd' setup item is written first, so loading runs setup and creates size and fields
        // before any stone item. Each occupied field's stone follows in field order.
        content.append("bd,")
        content.append("f:${format},")
        content.append("s:${size.x}/${size.y};")
        fields.forEach { field ->
            field.stone?.also {
                content.append(it.toString(false))
            }
        }
        Logger.info(content, "board: $content")
        return content.toString()
    }

    init {
        if (default.length > 50) Logger.info(this, "init-board: ${default.substring(0, 50)}")
        // The item type is the first comma-separated token, and unknown types are skipped. Each
        // stone constructor receives the board and all of the item's options.
        content.get().split(";").forEach { item ->
            val options = item.split(",")
            when (options[0]) {
                "bd" -> setup(options)
                "co" -> Counter(this, options)
                "cj" -> ColorJoker(this, options)
                "dc" -> DoubleColor(this, options)
                "mh" -> MoveHorizontal(this, options)
                "mv" -> MoveVertical(this, options)
                "sc" -> SingleColor(this, options)
            }
        }
        // Neighbors need every field to exist first, and calculate runs after parsing so that
        // solved reflects the loaded layout.
        findNeighbors()
        calculate()
        addProcedure {
            move(offset)
            // The autoplayer runs only while the board has no pending offset.
            if (offset.isEmpty() && Autoplayer.enabled) autoplayer.play()
            stones.forEach { it.prepare() }
        }
    }

    companion object {
        /**
         * Written into the 'f:' tag of every saved board.
         */
        var format = 3
        var ofTheDay = -1
    }
}
