/*
 * Hosts the daily puzzle as one shared playground. load stores the board text chosen by index
 * under the "daily" prefix, then swaps in a fresh Board that reads that stored content. Touches go
 * to whichever board is current. The star flag is re-armed only when the index differs from the
 * stored one.
 */
package com.solleza.colors.ui.daily

import android.view.MotionEvent
import com.solleza.colors.game.Board
import com.solleza.colors.game.Playground
import com.solleza.colors.ui.player.PlayerPlayground
import com.solleza.framework.graphics.Position
import com.solleza.framework.utils.BooleanPreference
import com.solleza.framework.utils.IntPreference
import com.solleza.framework.utils.StringPreference

object DailyPlayground : Playground() {

    val prefix = "daily"
    val current = IntPreference("$prefix-index", -1)

    val starCounter = BooleanPreference("$prefix-star-counter", false)

    fun load(indexNew: Int) {
        // Only a new index re-arms the star flag and overwrites the stored content, so loading the
        // same index again leaves both as they were.
        if (!current.contains(indexNew)) {
            starCounter.set(true)

            current.set(indexNew)
            StringPreference("$prefix-content", "bd").set(PlayerPlayground.boards[indexNew])
        }

        // this will create a new version of the daily game with the same data
        board.death = true
        board = Board(this, prefix, "bd")
        addComponent(board)

    }

    var board = Board(this, prefix, "bd").also {
        addComponent(it)
    }

    override fun onTouch(position: Position, event: MotionEvent) {
        board.onTouch(position, event)
    }
}
