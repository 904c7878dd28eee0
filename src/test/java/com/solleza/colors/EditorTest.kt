/*
 * Opens the board editor from the menu at a size, then edits the editor board by tapping fields
 * and pressing the colour, stone, counter and joker buttons. Each result is read from the saved
 * board text in Playground.board.content. stone() parses that text into a fresh Board and requires
 * it to print back unchanged, so every edit is also checked to survive the round trip. Fields are
 * addressed in board coordinates through Game.touch.
 */
package com.solleza.colors

import android.view.MotionEvent
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RelativeLayout
import com.solleza.colors.game.Board
import com.solleza.colors.game.Playground
import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.controls.EmptyControls
import com.solleza.framework.graphics.IntPosition
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditorTest : GameTest() {

    /**
     * The saved text of an empty S editor board, as the first test asserts.
     */
    private val empty = "bd,f:3,s:4/5;"

    /**
     * Opening the menu and clicking a size label loads that size's editor board.
     */
    private fun editor(size: String = "S") = Game().apply {
        click("[image menu_white]")
        click(size)
    }

    private fun Game.tap(x: Int, y: Int) {
        // A touch down and up on the same field with no move between them; frames then lets the
        // edit be applied and saved.
        touch(IntPosition(x, y), MotionEvent.ACTION_DOWN)
        touch(IntPosition(x, y), MotionEvent.ACTION_UP)
        frames()
    }

    /**
     * The colour buttons in the order shown: 1-5 of the first row, then 1-5 of the second.
     */
    private fun Game.colours() = Screen.shown(Screen.shown(root).first { it is HorizontalScrollView }).filterIsInstance<RelativeLayout>()

    private fun Game.colour(index: Int) {
        // The index starts at 1, so colour(6) presses the first button of the second row.
        colours()[index - 1].performClick()
        frames()
    }

    /**
     * Buttons whose dot shows, numbered like colour().
     */
    private fun Game.dots() = colours().mapIndexedNotNull { i, it -> if (Screen.shown(it).any { it is ImageView }) i + 1 else null }

    private fun Game.joker(side: Int) {
        // side indexes the joker buttons in screen order; the tests use 0 to 3.
        Screen.shown(root).filter { Screen.describe(it) == "[image joker]" }[side].performClick()
        frames()
    }

    /**
     * The five entries after the Board editor heading: the sizes, plus a dot image after a size
     * that holds an edited board.
     */
    private fun Game.editorRow() = lines().dropWhile { it != "Board editor" }.drop(1).take(5)

    private fun saved() = Playground.board.content.get()

    private var copies = 0

    /**
     * The stone on the field read back from the saved board text, without its position.
     */
    private fun stone(x: Int = 0, y: Int = 0): String? {
        // Parses the saved text as a new board under a fresh name.
        val copy = Board(Playground, "copy-${copies++}", saved())
        // The saved text must print back exactly.
        assertEquals(saved(), copy.toString())
        // Null when the field is empty.
        return copy.getField(IntPosition(x, y))!!.stone?.toString(true)
    }

    /**
     * Images matched by this index and count, which the tests read as the selection ring.
     */
    private fun rings() = Playground.images.count { it.index == 80 && it.count == 400 }

    @After
    fun dropTheEditorControls() {
        // Activity.controls outlives the test; a next activity would run its edit on the old board.
        Activity.controls.set(EmptyControls())
    }

    @Test
    fun makingABoardSavesItSolvedWithItsSolutions() {
        val game = editor()
        assertEquals("editor-s", Playground.current)
        assertEquals(empty, saved())
        // The stone is made at (1,0) and dragged to (0,1); the text shows l moved to 0/1 while s
        // stays 1/0.
        game.tap(1, 0)
        game.colour(1)
        game.drag(IntPosition(1, 0), IntPosition(0, 1))
        assertEquals("${empty}sc,l:0/1,s:1/0,c:1;", saved())
        game.tap(0, 0)
        game.click("[image counter]")
        // v:2 is the counter itself plus the colour 1 stone beside it at (0,1).
        assertEquals("${empty}co,l:0/0,s:0/0,v:2,c:1;sc,l:0/1,s:0/1,c:1;", saved())
        assertTrue(Playground.board.solved.get())
        // The board appears as a line with its name and its saved text.
        assertTrue(game.lines().contains("[board editor-s: ${saved()}]"))
    }

    @Test
    fun selectionRingShowsOnlyUnderTheEditorControls() {
        val game = Game()
        game.tap(0, 0)
        // Tapping outside the editor draws no ring.
        assertEquals(0, rings())
        game.click("[image menu_white]")
        game.click("S")
        game.tap(0, 0)
        assertEquals(1, rings())
    }

    @Test
    fun editorRowMarksTheLoadedSizeAndReopensItAsLeft() {
        val game = Game()
        game.click("[image menu_white]")
        assertEquals(listOf("S", "M", "L", "XL"), game.editorRow().take(4))
        game.click("M")
        // Each size has its own empty board: S 4/5, M 5/6, L 6/7 and XL 7/8.
        assertEquals("bd,f:3,s:5/6;", saved())
        game.tap(2, 3)
        game.colour(4)
        val left = saved()
        game.click("[image menu_white]")
        // The dot after M marks the edited board that was left.
        assertEquals(listOf("S", "M", "[image dot]", "L", "XL"), game.editorRow())
        game.click("L")
        assertEquals("bd,f:3,s:6/7;", saved())
        game.click("[image menu_white]")
        game.click("XL")
        assertEquals("bd,f:3,s:7/8;", saved())
        game.click("[image menu_white]")
        game.click("M")
        // Returning to M restores the edited board, including the colour 4 stone at (2,3).
        assertEquals(left, saved())
        assertEquals("sc,c:4;", stone(2, 3))
    }

    @Test
    fun singleColourOptionsMakeTheirStones() {
        val game = editor()
        game.tap(0, 0)
        game.colour(3)
        assertEquals("sc,c:3;", stone())
        game.click("[image fixed]")
        assertEquals("sc,c:3,f;", stone())
        game.click("[image counter]")
        assertEquals("co,v:1,c:3,f;", stone())
        // Each counter arrow sets its own d value, and pressing the active arrow again turns the
        // counter back into a plain stone that keeps f.
        game.click("[image counter_right]")
        assertEquals("co,v:1,c:3,f,d:2;", stone())
        game.click("[image counter_top]")
        assertEquals("co,v:1,c:3,f,d:1;", stone())
        game.click("[image counter_top]")
        assertEquals("sc,c:3,f;", stone())
    }

    @Test
    fun jokerSidesExcludeFixedAndCounter() {
        val game = editor()
        game.tap(0, 0)
        game.click("[image fixed]")
        // Joker sides 0 and 3 give dt and dl and drop f; the counter drops the joker, a joker side
        // drops the counter, and f drops the joker.
        game.joker(0)
        game.joker(3)
        assertEquals("cj,c:1,dt,dl;", stone())
        game.click("[image counter]")
        assertEquals("co,v:1,c:1;", stone())
        game.joker(1)
        assertEquals("cj,c:1,dr;", stone())
        game.click("[image fixed]")
        assertEquals("sc,c:1,f;", stone())
    }

    @Test
    fun doubleColoursStayDifferent() {
        val game = editor()
        game.tap(0, 0)
        // A double stone starts with colours 1 and 2.
        game.click("[image square2]")
        assertEquals("dc,c1:1,c2:2;", stone())
        // Colour 2 for the first half would equal the second half and is refused; colour 1 for the
        // second half then equals the first half, still 1, and is refused too.
        game.colour(2)
        game.colour(6)
        assertEquals("dc,c1:1,c2:2;", stone())
        // Colour 3 for the first half frees colour 1 for the second.
        game.colour(3)
        game.colour(6)
        assertEquals("dc,c1:3,c2:1;", stone())
        assertEquals(listOf(3, 6), game.dots())
        game.click("[image square2_rotated]")
        assertEquals("dc,c1:3,c2:1,r;", stone())
    }

    @Test
    fun moveModesClearTheCounterAndRemoveEmptiesTheField() {
        val game = editor()
        game.tap(0, 0)
        game.click("[image counter]")
        // Switching to a move mode drops the counter, so the colour then makes an mh stone.
        game.click("[image movex]")
        game.colour(4)
        assertEquals("mh,c:4;", stone())
        game.click("[image movey]")
        assertEquals("mv,c:4;", stone())
        // Remove empties the field and clears the colour selection.
        game.click("[image remove]")
        assertEquals(empty, saved())
        assertEquals(listOf<Int>(), game.dots())
    }

    @Test
    fun tappingAStoneLoadsItsSettingsForTheNextEdit() {
        val game = editor()
        game.tap(0, 0)
        game.click("[image square2_rotated]")
        game.colour(3)
        game.colour(6)
        game.tap(2, 0)
        game.click("[image square]")
        game.colour(5)
        game.click("[image fixed]")
        game.click("[image counter_left]")
        game.tap(0, 2)
        game.joker(2)
        game.tap(2, 2)
        game.joker(2)
        val made = saved()
        // Tapping a stone shows its colours and changes nothing in the saved text.
        game.tap(0, 0)
        assertEquals(listOf(3, 6), game.dots())
        game.tap(2, 0)
        assertEquals(listOf(5), game.dots())
        assertEquals(made, saved())
        game.colour(2)
        assertEquals("co,v:1,c:2,f,d:4;", stone(2, 0))
        game.tap(0, 2)
        game.colour(1)
        assertEquals("cj,c:1,db;", stone(0, 2))
        // (2,2) was empty when it was edited, so it took the joker side left from (0,2), and the
        // second press turned that side off; it holds a plain stone.
        game.tap(2, 2)
        game.colour(4)
        assertEquals("sc,c:4;", stone(2, 2))
        game.click("[image fixed]")
        // Tapping (2,2) again loads f from that stone itself, not from the joker just visited, so
        // the new colour keeps f.
        game.tap(0, 2)
        game.tap(2, 2)
        game.colour(1)
        assertEquals("sc,c:1,f;", stone(2, 2))
    }
}
