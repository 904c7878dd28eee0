/*
 * Drives a Game through its views and checks the shared Playground state after each action:
 * dragging stones, counting solved counters, solving, sliding to the next level, picking a level
 * from the menu and reopening after the activity is destroyed. The helpers read Playground.board
 * directly, so a Game must exist before move() picks a stone. Screen lines are matched by their
 * text, and images show as "[image name]".
 */
package com.solleza.colors

import com.solleza.colors.game.Playground
import com.solleza.colors.game.stones.Counter
import com.solleza.colors.game.stones.MoveVertical
import com.solleza.framework.graphics.IntPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayTest : GameTest() {

    /**
     * The counter line reads solved/total, e.g. "1/3"; last() throws when no such line shows, as
     * after solving.
     */
    private fun counters(game: Game) = game.lines().last { it.matches(Regex("\\d+/\\d+")) }

    /**
     * A movable stone of the first level and a free field it may go to.
     */
    private fun move(): Pair<IntPosition, IntPosition> {
        val board = Playground.board
        val stone = board.stones.first { !it.toString(true).contains(",f") }
        // A MoveVertical stone looks for an empty field in its own column and any other stone in
        // its own row; first() throws if that line has none.
        val free = board.fields.first { it.stone == null && if (stone is MoveVertical) it.location.x == stone.field.location.x else it.location.y == stone.field.location.y }
        return stone.field.location.copy() to free.location
    }

    @Test
    fun dragMovesAStoneAndSavesTheBoard() {
        val game = Game()
        val (from, to) = move()
        game.drag(from, to)
        assertTrue(Playground.board.getField(to)!!.stone != null)
        assertEquals(null, Playground.board.getField(from)!!.stone)
        // The saved content names the moved stone at its new place, so a drag to 2/0 leaves
        // "l:2/0," in it.
        assertTrue(Playground.board.content.get().contains("l:${to.x}/${to.y},"))
    }

    @Test
    fun controlsCountTheSolvedCounters() {
        val game = Game()
        val total = Playground.board.stones.count { it is Counter }
        val solved = Playground.board.stones.count { it is Counter && it.solved }
        // With one solved counter out of three, for example, the line reads "1/3".
        assertEquals("$solved/$total", counters(game))
        game.solve()
        assertFalse(game.lines().any { it.matches(Regex("\\d+/\\d+")) })
    }

    @Test
    fun solvingShowsSmileAndNextAndGivesOneStar() {
        val game = Game()
        assertFalse(game.lines().contains("[image smile]"))
        game.solve()
        assertTrue(Playground.board.solved.get())
        assertTrue(game.lines().containsAll(listOf("[image smile]", "[image next]")))
        assertEquals(1L, Playground.stars.get())
        assertTrue(Playground.board.solvedTime.get() > 0)
    }

    @Test
    fun nextSlidesInTheNextLevelAndWrapsAfterTheLast() {
        val game = Game()
        game.solve()
        game.click("[image next]")
        // Slots are named by zero-based index, so Level 2 is "player-1".
        assertEquals("player-1", Playground.current)
        assertEquals(listOf("Level", "2"), game.lines().dropWhile { it != "Level" }.take(2))
        // After enough frames the slide-in has ended with the board back at offset 0.
        game.frames(1000)
        assertEquals(0f, Playground.board.offset.x)

        // From the last index, next wraps around to "player-0".
        Playground.loadPlayer(Playground.boards.size - 1)
        game.frames()
        game.solve()
        game.click("[image next]")
        assertEquals("player-0", Playground.current)
    }

    @Test
    fun levelSelectionLoadsTheTappedLevel() {
        val game = Game()
        game.click("[image menu_white]")
        val lines = game.lines()
        assertTrue(lines.contains("[image close]"))
        // Every number from 1 to 35 must show at least once in the menu.
        assertEquals((1..35).toList(), lines.mapNotNull { it.toIntOrNull() }.filter { it in 1..35 }.distinct().sorted())
        assertTrue(lines.contains("[image dot]"))
        game.click("3")
        assertEquals("player-2", Playground.current)
        assertTrue(game.lines().contains("[image menu_white]"))
        assertFalse(game.lines().contains("[image close]"))
    }

    @Test
    fun restartReopensTheBoardAsItWasLeft() {
        val game = Game()
        game.solve()
        game.click("[image next]")
        val (from, to) = move()
        game.drag(from, to)
        val content = Playground.board.content.get()
        // The activity is torn down in lifecycle order; the new Game must then reopen slot
        // player-1 with the dragged board and the star already earned.
        game.controller.pause().stop().destroy()

        val again = Game()
        assertEquals("player-1", Playground.current)
        assertEquals(content, Playground.board.toString())
        assertEquals(1L, Playground.stars.get())
        assertTrue(again.lines().contains("[board player-1: $content]"))
    }

    @Test
    fun everyLevelCanBeSolvedByDrags() {
        val game = Game()
        Playground.boards.indices.forEach {
            Playground.loadPlayer(it)
            game.solve()
            assertTrue("level ${it + 1}", Playground.board.solved.get())
        }
    }
}
