/*
 * Checks the first screen: the header, level 1, a solved/total counter as the last line, and slot
 * player-0 with its board.
 */
package com.solleza.colors

import com.solleza.colors.game.Playground
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : GameTest() {

    @Test
    fun startShowsHeaderLevelControlsAndTheFirstBoard() {
        val game = Game()
        val lines = game.lines()
        assertEquals(listOf("Colors", "[image menu_white]"), lines.take(2))
        assertEquals(listOf("Level", "1"), lines.dropWhile { it != "Level" }.take(2))
        assertTrue(lines.last(), lines.last().matches(Regex("\\d+/\\d+")))
        assertEquals("player-0", Playground.current)
        // Each board string has one ';' per entry, header included, so "bd,...;co,...;" holds one
        // stone.
        assertEquals(Playground.boards[0].count { it == ';' } - 1, Playground.board.stones.size)
        assertTrue(lines.any { it.startsWith("[board player-0: bd,") })
    }
}
