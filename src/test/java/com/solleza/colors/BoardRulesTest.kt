/*
 * Builds boards from their text form with Playground as owner and checks the rules that play
 * depends on: where a dragged stone lands, what a counter counts, how rotation and joker sides
 * change a count, when a solve earns a star, and that every bundled level starts unsolved and ends
 * solved after Board.solve. Boards are read directly or driven through their touch handlers, so no
 * activity is started. App.context is set from the Robolectric application before each test.
 */
package com.solleza.colors

import com.solleza.colors.game.Board
import com.solleza.colors.game.Playground
import com.solleza.colors.game.stones.Counter
import com.solleza.framework.App
import com.solleza.framework.graphics.IntPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The board rules that play rests on, checked on boards made from text.
 */
@RunWith(RobolectricTestRunner::class)
class BoardRulesTest {

    @Before
    fun context() {
        // Robolectric makes a new application for each test, so the context is set again every
        // time.
        App.context = RuntimeEnvironment.getApplication()
    }

    /**
     * Gives each board made here its own default name: test-0, then test-1, and so on.
     */
    private var boards = 0

    private fun board(content: String, name: String = "test-${boards++}") = Board(Playground, name, content)

    /**
     * Returns the count of the first Counter among the stones; a board without a Counter makes
     * first throw NoSuchElementException.
     */
    private fun count(content: String) = (board(content).stones.first { it is Counter } as Counter).count()

    /**
     * Drags the stone on one field to another through the board's touch handling.
     */
    private fun drag(board: Board, from: IntPosition, to: IntPosition): IntPosition {
        // Kept before the drag so that the field the stone ends on can be read afterwards,
        // including the case where the drag is refused.
        val stone = board.getField(from)!!.stone!!
        // Touch events take board positions, so each field's position comes from getPosition.
        board.onTouchDown(board.getPosition(from))
        board.onTouchMove(board.getPosition(to))
        board.onTouchUp()
        // The stone's field after the touch-up, which is its start field when the move was
        // refused.
        return stone.field.location
    }

    @Test
    fun movesKeepToRowColumnAndFreeFields() {
        // Each drag goes from (0,0) towards (2,2) on a 3 by 3 board: the mh stone ends at (2,0)
        // and keeps its row, the mv stone ends at (0,2) and keeps its column, and the sc stone
        // reaches (2,2).
        assertEquals(IntPosition(2, 0), drag(board("bd,f:3,s:3/3;mh,l:0/0,s:0/0,c:1;"), IntPosition(0, 0), IntPosition(2, 2)))
        assertEquals(IntPosition(0, 2), drag(board("bd,f:3,s:3/3;mv,l:0/0,s:0/0,c:1;"), IntPosition(0, 0), IntPosition(2, 2)))
        assertEquals(IntPosition(2, 2), drag(board("bd,f:3,s:3/3;sc,l:0/0,s:0/0,c:1;"), IntPosition(0, 0), IntPosition(2, 2)))
        // With the trailing f, and also for the counter on the next line, the stone stays at
        // (0,0).
        assertEquals(IntPosition(0, 0), drag(board("bd,f:3,s:3/3;sc,l:0/0,s:0/0,c:1,f;"), IntPosition(0, 0), IntPosition(2, 2)))
        assertEquals(IntPosition(0, 0), drag(board("bd,f:3,s:3/3;co,l:0/0,s:0/0,v:1,c:1,f;"), IntPosition(0, 0), IntPosition(2, 2)))
        // In a 3 by 1 row the second stone holds (2,0), so the drag stops on the free field (1,0)
        // just before it.
        assertEquals(IntPosition(1, 0), drag(board("bd,f:3,s:3/1;sc,l:0/0,s:0/0,c:1;sc,l:2/0,s:2/0,c:2;"), IntPosition(0, 0), IntPosition(2, 0)))
    }

    @Test
    fun countersCountConnectedFieldsOfTheirColour() {
        // Fields 1 and 2 hold colour 1 stones and field 3 holds a colour 2 stone, all in one row
        // that the counter at field 0 starts.
        val row = "sc,l:1/0,s:1/0,c:1;sc,l:2/0,s:2/0,c:1;sc,l:3/0,s:3/0,c:2;"
        // The colour 1 counter counts itself and the two touching colour 1 stones, 3; the colour 2
        // stone behind them is left out.
        assertEquals(3, count("bd,f:3,s:4/1;co,l:0/0,s:0/0,v:9,c:1;$row"))
        // A colour 2 counter has no colour 2 neighbour, so it counts only itself.
        assertEquals(1, count("bd,f:3,s:4/1;co,l:0/0,s:0/0,v:9,c:2;$row"))
    }

    @Test
    fun directionalCountersCountOnlyTowardsTheirArrow() {
        val around = "sc,l:0/0,s:0/0,c:1;sc,l:2/0,s:2/0,c:1;sc,l:3/0,s:3/0,c:1;"
        // The counter at field 1 has colour 1 stones at 0, 2 and 3, so undirected it counts 4.
        assertEquals(4, count("bd,f:3,s:4/1;co,l:1/0,s:1/0,v:9,c:1;$around"))
        // d:2 gives 3, which is itself plus fields 2 and 3; d:4 gives 2, which is itself plus
        // field 0; d:1 gives 1, no other field.
        assertEquals(3, count("bd,f:3,s:4/1;co,l:1/0,s:1/0,v:9,c:1,d:2;$around"))
        assertEquals(2, count("bd,f:3,s:4/1;co,l:1/0,s:1/0,v:9,c:1,d:4;$around"))
        assertEquals(1, count("bd,f:3,s:4/1;co,l:1/0,s:1/0,v:9,c:1,d:1;$around"))
    }

    @Test
    fun doubleColourHalvesFollowTheirRotation() {
        val top = "sc,l:1/1,s:1/1,c:1;"
        // Unrotated, colour 1 faces left and top; rotated, the left side shows colour 2.
        assertEquals(3, count("bd,f:3,s:2/2;co,l:0/0,s:0/0,v:9,c:1;dc,l:1/0,s:1/0,c1:1,c2:2;$top"))
        // Rotated, the colour 2 side faces the counter, so the chain breaks after the counter.
        assertEquals(1, count("bd,f:3,s:2/2;co,l:0/0,s:0/0,v:9,c:1;dc,l:1/0,s:1/0,c1:1,c2:2,r;$top"))
        // A colour 2 counter joins the rotated stone, 2, but not the colour 1 stone at (1,1).
        assertEquals(2, count("bd,f:3,s:2/2;co,l:0/0,s:0/0,v:9,c:2;dc,l:1/0,s:1/0,c1:1,c2:2,r;$top"))
    }

    @Test
    fun jokerSidesTakeTheirNeighboursColour() {
        val right = "sc,l:2/0,s:2/0,c:2;"
        // With both dr and dl the colour 1 joker links the colour 2 counter and the right stone,
        // 3; with dl alone it links only the counter side, 2; with neither it splits them, 1.
        assertEquals(3, count("bd,f:3,s:3/1;co,l:0/0,s:0/0,v:9,c:2;cj,l:1/0,s:1/0,c:1,dr,dl;$right"))
        assertEquals(2, count("bd,f:3,s:3/1;co,l:0/0,s:0/0,v:9,c:2;cj,l:1/0,s:1/0,c:1,dl;$right"))
        assertEquals(1, count("bd,f:3,s:3/1;co,l:0/0,s:0/0,v:9,c:2;cj,l:1/0,s:1/0,c:1;$right"))
    }

    @Test
    fun onlyTheFirstSolveOfAPlayerBoardGivesAStar() {
        val solved = "bd,f:3,s:2/1;co,l:0/0,s:0/0,v:1,c:1;"
        val board = board(solved, "${Playground.playerPrefix}-7")
        // The board is already solved as it loads, and that solve gives the first star.
        assertTrue(board.solved.get())
        assertEquals(1L, Playground.stars.get())
        // Calculating again, loading the same player board again, or loading an editor board
        // leaves the star count at 1.
        board.calculate()
        board(solved, "${Playground.playerPrefix}-7")
        assertEquals(1L, Playground.stars.get())
        board(solved, "${Playground.editorPrefix}-s")
        assertEquals(1L, Playground.stars.get())
    }

    @Test
    fun everyLevelStartsUnsolvedAndIsSolvedByItsSolution() {
        // The bundled level count is fixed here, so adding or removing a level also shows up in
        // this test.
        assertEquals(35, Playground.boards.size)
        Playground.boards.forEachIndexed { index, level ->
            val board = board(level, "level-$index")
            // The failure message numbers levels from 1.
            assertFalse("level ${index + 1}", board.solved.get())
            board.solve()
            assertTrue("level ${index + 1}", board.solved.get())
        }
    }
}
