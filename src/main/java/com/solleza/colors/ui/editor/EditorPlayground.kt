/*
 * Cycles through a fixed list of board texts, saving each board under a key built from the prefix
 * and its index. A preference remembers the current index, and init reloads it. load resets
 * out-of-range indexes to 0, and next wraps from the last entry back to the first.
 */
package com.solleza.colors.ui.editor

import android.view.MotionEvent
import com.solleza.colors.game.Board
import com.solleza.colors.game.Playground
import com.solleza.framework.graphics.Position
import com.solleza.framework.utils.IntPreference

@Suppress("Unused")
object EditorPlayground : Playground() {

    var source = listOf(
        "bd,s:4/5;",
        "bd,s:5/6;",
        "bd,s:6/7;",
        "bd,s:7/8;",
    )

    var prefix = "editor-a"
    var current = IntPreference("$prefix-index", 0)

    fun load(index: Int) {
        board.death = true

        current.set(if (index >= source.size) 0 else index)
        board = loadBoard()
        addComponent(board)
    }

    fun next() {
        // With four sources, index 3 wraps to 0 and any lower index moves up by one.
        load(if (current.get() < source.size - 1) current.get() + 1 else 0)
    }

    fun loadBoard() = Board(this, "$prefix-${current.get()}", source[current.get()])

    var board = loadBoard()

    init {
        load(current.get())
    }

    override fun onTouch(position: Position, event: MotionEvent) {
        board.onTouch(position, event)
    }
}
