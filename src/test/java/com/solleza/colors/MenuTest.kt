/*
 * Opens the main menu with its header image and checks how it closes by button and by back, the
 * help that spends three stars to show ghost hints and wrong marks, the colour symbol and sound
 * switches, the about page, the boards that offer help, and that switch states survive a restart.
 * What the board draws is read by running each stone's view update into a list and matching images
 * by index and count. Sound is checked through Robolectric's shadow of the shared SoundPool.
 * Activity.overlay is static, so each test leaves an empty overlay behind.
 */
package com.solleza.colors

import android.content.Intent
import android.graphics.Matrix
import android.net.Uri
import com.solleza.colors.game.Playground
import com.solleza.colors.game.Stone
import com.solleza.colors.game.stones.SingleColor
import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.common.EmptyOverlay
import com.solleza.colors.ui.common.Sound
import com.solleza.framework.graphics.ImageComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuTest : GameTest() {

    @After
    fun closeMenu() = Activity.overlay.set(EmptyOverlay())

    /** The image shown right after the given text, e.g. the switch on its row. */
    private fun after(game: Game, text: String) = game.lines().let { it[it.indexOf(text) + 1] }

    /** The images the board would draw for a stone now (hidden ones left out). */
    private fun drawn(stone: Stone): List<ImageComponent> =
        mutableListOf<Pair<Int, ImageComponent>>().also { stone.view.update(Matrix(), 0, true, it) }.map { it.second }

    private fun lamp(game: Game) = game.lines().first { it.startsWith("[image lamp") }

    /**
     * distinct gives one value when every stone agrees, so a mixed board shows up as two.
     */
    private fun symbolsShown() = Playground.board.stones.map { stone -> drawn(stone).any { it.count == 400 && it.index in 70..75 } }.distinct()

    private fun wrongMarks() = Playground.board.stones.count { stone -> drawn(stone).any { it.count == 400 && it.index == 100 } }

    /**
     * A ghost hint counts as shown when its transform maps radius 1 to more than zero.
     */
    private fun ghostsShown() = Playground.board.stones.map { it.hint.transform.mapRadius(1f) > 0f }.distinct()

    /**
     * Each round solves the board and goes to the next one, which earns one star per round.
     */
    private fun earnStars(game: Game, count: Int) = repeat(count) {
        game.solve()
        game.click("[image next]")
    }

    private fun dragSomeStone(game: Game) {
        val stone = Playground.board.stones.first { it is SingleColor && !it.fixed }
        // copy keeps the start coordinates as a separate value for the drag.
        game.drag(stone.field.location.copy(), Playground.board.fields.first { it.stone == null }.location)
    }

    @Test
    fun menuClosesByHeaderButtonAndBackAndBackWithoutMenuFinishes() {
        val game = Game()
        game.click("[image menu_white]")
        assertTrue(game.lines().contains("Help"))
        game.click("[image close]")
        assertFalse(game.lines().contains("Help"))
        assertTrue(game.lines().contains("[image menu_white]"))

        game.click("[image menu_white]")
        // The first back press closes only the menu; the second press finishes the activity.
        game.activity.onBackPressedDispatcher.onBackPressed()
        game.frames()
        assertFalse(game.lines().contains("Help"))
        assertFalse(game.activity.isFinishing)
        game.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(game.activity.isFinishing)
    }

    @Test
    fun helpForThreeStarsLightsTheLampAndShowsTheHints() {
        val game = Game()
        earnStars(game, 3)
        assertEquals(listOf(false), ghostsShown())
        assertEquals(0, wrongMarks())
        game.click("[image menu_white]")
        assertEquals("[image lamp_off]", lamp(game))
        assertTrue(game.lines().contains("Help for"))
        // Help takes all three stars and closes the menu, after which the ghosts and wrong marks
        // are drawn.
        game.click("Help")
        assertEquals(0L, Playground.stars.get())
        assertTrue(game.lines().contains("[image menu_white]"))
        assertEquals(listOf(true), ghostsShown())
        assertTrue(wrongMarks() > 0)
        game.click("[image menu_white]")
        // The lamp is lit and help is no longer offered.
        assertEquals("[image lamp]", lamp(game))
        assertFalse(game.lines().contains("Help for"))
    }

    @Test
    fun colourSymbolsSwitchShowsAndHidesTheSymbols() {
        val game = Game()
        game.click("[image menu_white]")
        assertEquals("[image switch_off]", after(game, "Colour symbols"))
        assertEquals(listOf(false), symbolsShown())
        game.click("Colour symbols")
        assertEquals("[image switch_on]", after(game, "Colour symbols"))
        assertEquals(listOf(true), symbolsShown())
        game.click("Colour symbols")
        assertEquals(listOf(false), symbolsShown())
    }

    @Test
    fun soundEffectsSwitchTurnsTheSoundsOffAndOn() {
        val game = Game()
        // The shadow records every resource that the shared pool plays.
        val pool = shadowOf(Sound.soundPool)
        game.click("[image menu_white]")
        // Sound starts on, so this first click turns it off.
        game.click("Audio effects")
        assertEquals("[image switch_off]", after(game, "Audio effects"))
        game.click("[image close]")
        // Cleared so that only plays caused by the next drag are counted.
        pool.clearPlayed()
        dragSomeStone(game)
        assertFalse(pool.wasResourcePlayed(R.raw.slide))

        game.click("[image menu_white]")
        game.click("Audio effects")
        game.click("[image close]")
        dragSomeStone(game)
        assertTrue(pool.wasResourcePlayed(R.raw.slide))
    }

    @Test
    fun aboutPageShowsVersionQrInstructionsLicensesImprintAndCloses() {
        val game = Game()
        game.click("[image menu_white]")
        game.click("About this app")
        val lines = game.lines()
        assertFalse(lines.contains("Help"))
        assertEquals(listOf("Download", "Colors", " 1.2 - "), lines.dropWhile { it != "Download" }.take(3))
        assertTrue(lines.containsAll(listOf("[image qrcode]", "How to play", "[image stones]", "Licenses", "Contact")))
        assertTrue(lines.any { it.startsWith("Drag the coloured stones") } && lines.any { it.startsWith("ZXing") })
        game.click("[image close]")
        assertFalse(game.lines().contains("Download"))

        game.click("[image menu_white]")
        game.click("About this app")
        // Back closes the about page and leaves the activity running.
        game.activity.onBackPressedDispatcher.onBackPressed()
        game.frames()
        assertFalse(game.lines().contains("Download"))
        assertTrue(game.lines().contains("[image menu_white]"))
        assertFalse(game.activity.isFinishing)
    }

    @Test
    fun helpIsRefusedBelowThreeStars() {
        val game = Game()
        earnStars(game, 2)
        game.click("[image menu_white]")
        game.click("Help")
        // With two stars the help is refused: the stars stay, the lamp stays off and the menu
        // stays open.
        assertEquals(2L, Playground.stars.get())
        assertEquals("[image lamp_off]", lamp(game))
        assertTrue(game.lines().contains("[image close]"))
        assertEquals(listOf(false), ghostsShown())
    }

    @Test
    fun helpIsOfferedOnReceiverBoardsButNotOnEditorOrDailyBoards() {
        val game = Game()
        game.click("[image menu_white]")
        game.click("S")
        assertEquals("editor-s", Playground.current)
        game.click("[image menu_white]")
        assertFalse(game.lines().contains("Help"))
        game.click("[image close]")

        Playground.loadDaily(1)
        game.click("[image menu_white]")
        assertFalse(game.lines().contains("Help"))
        game.click("[image close]")
        // Destroyed before a second activity starts, so only one of them reacts to the shared
        // state.
        game.controller.pause().stop().destroy()

        // The first bundled level, encoded into a view intent, opens as the receiver board, where
        // help is offered.
        val link = Uri.parse("colorblocks://content?board=" + Uri.encode(Playground.boards[0]))
        val received = Game(Intent(Intent.ACTION_VIEW, link))
        assertEquals("receiver", Playground.current)
        received.click("[image menu_white]")
        assertEquals("[image lamp_off]", lamp(received))
    }

    @Test
    fun switchStatesPersistAcrossARestart() {
        val game = Game()
        game.click("[image menu_white]")
        game.click("Colour symbols")
        game.click("Audio effects")
        game.click("[image close]")
        // Destroyed before the restart, so the new activity reads the switches from what was
        // stored.
        game.controller.pause().stop().destroy()

        val again = Game()
        again.click("[image menu_white]")
        assertEquals("[image switch_on]", after(again, "Colour symbols"))
        assertEquals("[image switch_off]", after(again, "Audio effects"))
        // The symbols are drawn straight after the restart, without the menu being touched.
        assertEquals(listOf(true), symbolsShown())
    }
}
