package com.solleza.colors.game

import android.view.MotionEvent
import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.controls.DailyControls
import com.solleza.colors.ui.controls.EditorControls
import com.solleza.colors.ui.controls.PlayerControls
import com.solleza.colors.ui.controls.ReceiverControls
import com.solleza.framework.events.LongNotifier
import com.solleza.framework.graphics.Position
import com.solleza.framework.graphics.Surface
import com.solleza.framework.utils.LongPreference
import com.solleza.framework.utils.StringPreference
import kotlin.math.max

/**
 * A surface that boards are added to. The companion object is the game's own playground: it holds
 * the current board and loads boards by name.
 */
open class Playground : Surface() {

    /**
     * Rises with every change of a board on this playground.
     */
    val changed = LongNotifier(0)

    override fun onTouch(position: Position, event: MotionEvent) {}

    companion object : Playground() {

        val playerPrefix = "player"
        val dailyPrefix = "daily"
        val editorPrefix = "editor"
        val receiverPrefix = "receiver"

        val boards = levels
        val stars = LongPreference("stars", 0)
        lateinit var board: Board

        private val currentName = StringPreference("current", "$playerPrefix-0")

        /**
         * Name of the loaded board, kept across starts.
         */
        val current: String get() = currentName.get()

        /**
         * N of a "player-N" board, else -1.
         */
        val currentPlayerIndex: Int
            get() = if (current.startsWith("$playerPrefix-")) current.substringAfter("-").toInt() else -1

        /**
         * The day of a "daily-<day>" board, else -1.
         */
        val currentDailyIndex: Long
            get() = if (current.startsWith("$dailyPrefix-")) current.substringAfter("-").toLong() else -1

        /**
         * Replaces the current board. The board is saved at once, so reopening it by name finds
         * its content.
         */
        fun loadBoard(name: String, default: String) {
            if (::board.isInitialized) board.death = true
            board = Board(this, name, default)
            addComponent(board)
            board.save()
            currentName.set(name)
            Activity.controls.set(
                when {
                    name.startsWith(editorPrefix) -> EditorControls()
                    name.startsWith(dailyPrefix) -> DailyControls()
                    name.startsWith(receiverPrefix) -> ReceiverControls()
                    else -> PlayerControls()
                }
            )
        }

        fun loadPlayer(index: Int) = loadBoard("$playerPrefix-$index", boards[index])

        /**
         * The new board starts one board width to the right and slides in.
         */
        fun loadFromRight(index: Int) {
            loadPlayer(index)
            val board = board
            board.offset.x = 1f
            board.addProcedure { board.offset.x = max(0f, board.offset.x - loopTime * 0.004f) }
        }

        fun loadDaily(day: Long) = loadBoard("$dailyPrefix-$day", boards[(day % boards.size).toInt()])

        fun loadCurrent() {
            if (currentPlayerIndex >= 0) loadPlayer(currentPlayerIndex) else loadBoard(current, "bd")
        }

        override fun onTouch(position: Position, event: MotionEvent) {
            board.onTouch(position, event)
        }
    }
}
