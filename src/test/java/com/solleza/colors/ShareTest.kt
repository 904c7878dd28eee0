package com.solleza.colors

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.solleza.colors.game.Board
import com.solleza.colors.game.Playground
import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.common.EmptyOverlay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareTest : GameTest() {

    /**
     * The first board shows as solved (smile), while the second shows its counter as "0/1".
     */
    private val first = "bd,f:${Board.format},s:2/1;co,l:0/0,s:1/0,v:1,c:1;"
    private val second = "bd,f:${Board.format},s:3/1;sc,l:0/0,s:0/0,c:2;co,l:2/0,s:1/0,v:2,c:2;"

    /**
     * The board text goes into the query as it is, without encoding.
     */
    private fun link(board: String) = Intent(Intent.ACTION_VIEW, Uri.parse("colorblocks://content?board=$board"))

    private fun open(game: Game, board: String) {
        game.controller.newIntent(link(board))
        game.frames()
    }

    /**
     * The line under the header: the message of a bad link, if one shows.
     */
    private fun underHeader(game: Game) = game.lines().dropWhile { it != "[image menu_white]" }.drop(1).first()

    /**
     * Copies the bitmap's pixels into one int per pixel and reads them as a QR code; the cast
     * fails unless the image holds a BitmapDrawable, and decode throws when no code is found.
     */
    private fun decode(view: ImageView): String {
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    /**
     * Without this, a message or overlay left by one test would still show in the next.
     */
    @After
    fun reset() {
        Activity.message.set("")
        Activity.overlay.set(EmptyOverlay())
    }

    @Test
    fun shareShowsAQrCodeWhoseLinkOpensTheSameBoard() {
        val game = Game()
        val board = Playground.board.toString()
        game.click("[image menu_white]")
        game.click("[image share]")
        assertTrue(game.lines().contains("[image clock]"))
        // The clock shows while the code is being made; after these frames the code image has no
        // resource id, so it is described as "[image bitmap]".
        game.frames(600)
        val text = decode(Screen.find(game.root, "[image bitmap]") as ImageView)
        assertEquals("colorblocks://content?board=$board", text)
        game.click("[image bitmap]")
        assertFalse(game.lines().contains("[image bitmap]"))
        assertTrue(game.lines().contains("[image menu_white]"))

        game.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(text)))
        game.frames()
        assertEquals(Playground.receiverPrefix, Playground.current)
        assertEquals(board, Playground.board.toString())
    }

    @Test
    fun receiveLoadsAnEmptyBoardThenTheLastReceivedOne() {
        val game = Game()
        game.click("[image menu_white]")
        game.click("[image download]")
        assertEquals(Playground.receiverPrefix, Playground.current)
        // With nothing received yet, the receiver slot gets a board made of only a header, with no
        // stone entries.
        assertEquals("bd,f:${Board.format},s:4/5;", Playground.board.toString())
        assertTrue(game.lines().contains("QR scanner"))
        assertFalse(game.lines().contains("[image close]"))

        open(game, first)
        game.click("[image menu_white]")
        // Switching to level 1 and back to download must reopen the last received board, not an
        // empty one.
        game.click("1")
        assertEquals("player-0", Playground.current)
        game.click("[image menu_white]")
        game.click("[image download]")
        assertEquals("[board receiver: $first]", game.lines().first { it.startsWith("[board") })
    }

    @Test
    fun aLinkStartsTheGameOnItsBoardAndANewLinkReplacesIt() {
        // Here the link is the launch intent rather than a new intent.
        val game = Game(link(first))
        assertEquals(Playground.receiverPrefix, Playground.current)
        assertTrue(game.lines().containsAll(listOf("[board receiver: $first]", "QR scanner")))
        assertTrue(game.lines().contains("[image smile]"))
        open(game, second)
        assertTrue(game.lines().containsAll(listOf("[board receiver: $second]", "0/1")))
    }

    @Test
    fun badLinksLoadNothingAndShowAMessageUntilTapped() {
        val game = Game()
        val newer = "Dieser QR Code wurde mit einer neueren App Version erstellt und kann nicht geladen werden."
        val unreadable = "Der QR Code konnte nicht gelesen werden."
        // A format one above Board.format gives the newer-version message, and a format that is
        // not a number gives the unreadable one.
        listOf("bd,f:${Board.format + 1},s:2/1;" to newer, "bd,f:x,s:2/1;" to unreadable).forEach { (board, message) ->
            open(game, board)
            assertEquals("player-0", Playground.current)
            assertEquals(message, underHeader(game))
            // While the message shows, a valid link loads nothing; only after the message is
            // tapped away does the last open load the board.
            open(game, first)
            assertEquals("player-0", Playground.current)
            game.click(message)
            assertFalse(game.lines().contains(message))
        }
        open(game, first)
        assertEquals("[board receiver: $first]", game.lines().first { it.startsWith("[board") })
    }
}
