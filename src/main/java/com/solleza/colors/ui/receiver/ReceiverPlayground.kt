/*
 * Singleton playground that keeps one current Board, swaps in a fresh one whenever new content is
 * loaded, and sends each touch to whichever board is current.
 */
package com.solleza.colors.ui.receiver

import android.view.MotionEvent

import com.solleza.colors.game.Board
import com.solleza.colors.game.Playground
import com.solleza.framework.graphics.Position
import com.solleza.framework.utils.StringPreference

object ReceiverPlayground : Playground() {

    val prefix = "receiver"

    var board: Board

    init {

        board = Board(this, prefix, "bd")
        addComponent(board)
    }

    fun load(contentNew: String) {

        board.death = true

        StringPreference(
            "$prefix-content",
            "bd"
        ).set(contentNew)
        // The replacement board is built only after the preference write, and uses the same prefix
        // and key as the board it replaces.
        board = Board(this, prefix, "bd")
        addComponent(board)
    }

    override fun onTouch(position: Position, event: MotionEvent) {
        board.onTouch(position, event)
    }
}
