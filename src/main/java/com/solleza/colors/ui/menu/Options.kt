/*
 * Builds the option rows inside the menu and starts the daily game. A hint-purchase row appears
 * only when the menu was opened from the player view. It reads and updates the player board's
 * hints and the shared star count. A game-of-the-day row is shown when a day is set, and an audio
 * row toggles sound. The toggle rows observe their notifiers and swap their background colour to
 * show the on or off state.
 */
package com.solleza.colors.ui.menu

import com.solleza.colors.R
import com.solleza.colors.game.Board
import com.solleza.colors.game.Playground
import com.solleza.colors.ui.MainActivity
import com.solleza.colors.ui.common.ButtonBackground
import com.solleza.colors.ui.common.Page
import com.solleza.colors.ui.common.Sound
import com.solleza.colors.ui.daily.DailyPlayground
import com.solleza.colors.ui.daily.DailyView
import com.solleza.colors.ui.player.PlayerPlayground
import com.solleza.colors.ui.player.PlayerView
import com.solleza.framework.App
import com.solleza.framework.utils.Logger
import com.solleza.framework.view.LinearLayoutBuilder

/**
 * `source` is the page that opened the menu; its type decides which rows appear, and it is the
 * page shown again after a purchase.
 */
class Options(val source: Page) : LinearLayoutBuilder.Editor {

    override fun edit(target: LinearLayoutBuilder) {
        target.addLinearLayout {
            setOrientationVertical()
            setPaddingsDP(5, 5)
            setMarginsDP(0, 10, 0, 0)

            // The hint row is added only when the menu was opened from the player view, because it
            // works on the player board's hints.
            if (source is PlayerView) {
                addLinearLayout {
                    setOrientationHorizontal()
                    setPaddingsDP(10, 5)
                    setMarginsDP(0, 3, 0, 3)

                    // This is the same object as the board's hints, so the click handler and the
                    // receiver below act directly on the board's state.
                    val available = PlayerPlayground.board.hints

                    addTextView {
                        setTextId(R.string.help)
                        setFontId(R.font.nunito_bold)
                        setTextColorID(R.color.blackD0)
                        setTextSizeSP(18)
                    }
                    addFiller()
                    addTextView {
                        setText("(" + App.getString(R.string.help_active)+ ")")
                        setFontId(R.font.nunito_bold)
                        setTextColorID(R.color.blackD0)
                        setTextSizeSP(18)
                        // Visibility is computed once, when the row is built. After a purchase the
                        // row changes only because the page content is set again.
                        setVisible(PlayerPlayground.board.hints.contains(true))
                    }
                    addLinearLayout {
                        setOrientationHorizontal()
                        // The price label is shown while any hint is still false, which is the
                        // same condition the click handler uses to allow a purchase.
                        setVisible(PlayerPlayground.board.hints.contains(false))
                        addTextView {
                            setText("(" + App.getString(R.string.help_for) + " 3")
                            setFontId(R.font.nunito_bold)
                            setTextColorID(R.color.blackD0)
                            setTextSizeSP(18)
                        }
                        addTextView {
                            setText("★")
                            setTextSizeSP(20)
                            setTextColorID(R.color.blackD0)
                        }
                        addTextView {
                            setText(")")
                            setFontId(R.font.nunito_bold)
                            setTextColorID(R.color.blackD0)
                            setTextSizeSP(18)
                        }
                    }
                    // buying the hint costs 3 stars
                    setOnClickListener {
                        // The purchase needs an inactive hint and at least 3 stars. For example,
                        // with 5 stars it leaves 2, and with 2 stars nothing happens.
                        if (available.contains(false) && Playground.stars.get() >= 3) {
                            Playground.stars.decrease(3)
                            available.set(true)
                            // Setting the main content back to the source page closes the menu and
                            // shows the player page with the hint active.
                            MainActivity.content.set(source)
                        }
                    }
                    // The highlight background is used while the received value is true, and a
                    // transparent one is used otherwise.
                    addReceiver(available) {
                        if (it) {
                            add(
                                ButtonBackground(
                                    R.color.separator
                                )
                            )
                        } else {
                            add(
                                ButtonBackground(
                                    R.color.transparent
                                )
                            )
                        }
                    }
                }
            }
            addLinearLayout {
                setOrientationHorizontal()
                setGravityBottom()
                setPaddingsDP(10, 5)
                setMarginsDP(0, 3, 0, 3)
                add(ButtonBackground(R.color.separator))
                // The row is hidden when `Board.ofTheDay` is 0, which matches the early return in
                // `runGameOfTheDay`.
                setVisible(Board.ofTheDay > 0)
                addTextView {
                    setTextId(R.string.game_of_the_day)
                    setFontId(R.font.nunito_bold)
                    setTextColorID(R.color.blackD0)
                    setTextSizeSP(18)
                }
                addFiller()
                addRelativeLayout {
                    // The dot marks the daily game as the current one; it shows only when the menu
                    // was opened from the daily view.
                    setVisible(source is DailyView)
                    setSizeDP(30)
                    setGravityTopRight()
                    addImageView {
                        setSizeDP(15)
                        setDrawableId(R.drawable.dot)
                        setPaintColorId(R.color.blackD0)
                    }
                }
                setOnClickListener {
                    runGameOfTheDay()
                }
            }
            addLinearLayout {
                setOrientationHorizontal()
                setPaddingsDP(10, 5)
                setMarginsDP(0, 3, 0, 3)
                addTextView {
                    setTextId(R.string.audio_effects)
                    setFontId(R.font.nunito_bold)
                    setTextColorID(R.color.blackD0)
                    setTextSizeSP(18)
                }
                addFiller()
                setOnClickListener {
                    // Flipping the shared flag also updates this row, through the receiver below.
                    Sound.enabled.switch()
                }
                addReceiver(Sound.enabled) {
                    if (it) {
                        add(
                            ButtonBackground(
                                R.color.separator
                            )
                        )
                    } else {
                        add(
                            ButtonBackground(
                                R.color.transparent
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Turns `Board.ofTheDay` into an index of an available board by repeatedly subtracting the
     * board count. For example, with 10 boards, day 23 becomes 13 and then 3. It then plays a
     * sound, loads that board into the daily playground, and shows the daily view.
     */
    fun runGameOfTheDay() {
        try {
            var dayInMonth = Board.ofTheDay

            if (dayInMonth == 0) {
                return
            }

            // wrap the day index into the range of available boards
            while (dayInMonth >= PlayerPlayground.boards.size) {
                dayInMonth -= PlayerPlayground.boards.size
            }

            Sound.popp.play()
            DailyPlayground.load(dayInMonth)
            MainActivity.content.set(DailyView())

        } catch (e: Exception) {
            // Any exception is only logged, so the current page stays in place and no navigation
            // happens.
            Logger.info(this, e.toString())
        }
    }
}
