/*
 * Builds the options list as rows on a LinearLayoutBuilder: a daily game row, a help row, and
 * switches for color symbols and sound effects. edit adds the rows in that order after a 20dp
 * spacer. Each add method styles its row through addButtonBounds and the inherited background and
 * text helpers. The rows hold no state of their own. Notifiers and preferences such as symbols,
 * Sound.enabled and the board's hints drive the switches, lamp and colors, and clicks write back
 * into them or into Playground and Activity.overlay.
 */
package com.solleza.colors.ui.menue

import com.solleza.colors.R
import com.solleza.colors.game.Playground
import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.common.Component
import com.solleza.colors.ui.common.DailyGratulation
import com.solleza.colors.ui.common.EmptyOverlay
import com.solleza.colors.ui.common.Lamp
import com.solleza.colors.ui.common.Sound
import com.solleza.colors.ui.common.Switch
import com.solleza.framework.events.Notifier
import com.solleza.framework.utils.BooleanPreference
import com.solleza.framework.utils.LongPreference
import com.solleza.framework.view.LinearLayoutBuilder

class OptionsMenue : Component(), LinearLayoutBuilder.Editor {

    companion object {
        /**
         * Shared by every OptionsMenue instance and stored under the key "symbols". It starts
         * false until the switch in addSymbolsButton flips it.
         */
        val symbols = BooleanPreference("symbols", false)
    }

    /**
     * The help row can be left out, so three or four rows follow the spacer.
     */
    override fun edit(target: LinearLayoutBuilder) {
        target.addView {
            setWidthMatchParent()
            setHeightDP(20)
        }
        addGameOfDayButton(target)
        addHelpButton(target)
        addSymbolsButton(target)
        addSoundButton(target)
    }

    val gameOfDaySolved : Boolean
        get() {
            // With day 12 the key reads "<dailyPrefix>-12-time", so each day has its own entry.
            val key = "${Playground.dailyPrefix}-${DailyCountdown.day}-time"
            val result = LongPreference(key, 0)
            // The preference defaults to 0, so a day counts as solved only once a non-zero time
            // has been stored for it.
            return !result.contains(0L)
        }
    val gameOfDayButtonColor
        get(): Int {
            if (gameOfDaySolved) {
                return R.color.solved
            }
            return R.color.white
        }

    fun addGameOfDayButton(target: LinearLayoutBuilder) {
        val countdown = DailyCountdown()
        // Starts with the color read at build time. The countdown receiver below can set it to
        // solved, and the receiver on the layout repaints the background with each new value.
        val color = Notifier(gameOfDayButtonColor)
        target.addLinearLayout {
            addButtonBackground(this, gameOfDayButtonColor)
            addReceiver(color) { value ->
                addButtonBackground(this, value)
            }
            addButtonBounds(this)
            addTextView {
                setMarginsDP(0, 0, 5, 0)
                formatText(this, 20)
                setTextId(R.string.game_of_the_day)
            }
            addFiller()
            addTextView {
                setMarginsDP(0, 0, 5, 0)
                formatText(this, 18)
                setText(countdown.value)
                // On each update the label takes the current value before count() is called. The
                // row then turns to the solved color once a day is known and a time is stored for
                // it.
                addReceiver(countdown.update) { _ ->
                    setText(countdown.value)
                    countdown.count()
                    if (DailyCountdown.day > 0L && gameOfDaySolved) {
                        color.set(R.color.solved)
                    }
                }
            }
            setOnClickListener {
                // Clicks do nothing while no day is known. Otherwise the daily board loads, and a
                // solved day shows the gratulation overlay instead of only closing the overlay.
                if (DailyCountdown.day > 0) {
                    Playground.loadDaily(DailyCountdown.day)
                    if (gameOfDaySolved) {
                        Activity.overlay.set(DailyGratulation())
                    } else {
                        Activity.overlay.set(EmptyOverlay())
                    }
                }
            }
        }
    }

    fun addHelpButton(target: LinearLayoutBuilder) {
        // The help row is not added at all while the current board name starts with the editor or
        // daily prefix.
        val disabledPrefixes = listOf(Playground.editorPrefix, Playground.dailyPrefix)
        if (disabledPrefixes.any { Playground.current.startsWith(it) }) {
            return
        }
        val hints = Playground.board.hints
        target.addLinearLayout {
            addButtonBackground(this, R.color.white)
            addButtonBounds(this)
            addTextView {
                setMarginsDP(0, 0, 5, 0)
                formatText(this, 20)
                setTextId(R.string.help)
            }
            addLinearLayout {
                setOrientationHorizontal()
                setGravityCenterVertical()
                setVisible(false)
                // The price text is shown only while hints are off and hides once they are bought.
                addReceiver(hints) { value ->
                    setVisible(!value)
                }
                addTextView {
                    formatText(this, 20)
                    setText("(")
                }
                addTextView {
                    formatText(this, 20)
                    setTextId(R.string.help_for)
                }
                addTextView {
                    formatText(this, 20)
                    setText("3")
                }
                addTextView {
                    setTextSizeSP(20)
                    setTextColorID(R.color.blackD0)
                    setText("★")
                }
                addTextView {
                    formatText(this, 20)
                    setText(")")
                }
            }
            addFiller()
            add(Lamp(hints))
            setOnClickListener {
                // Buying needs hints still off and at least 3 stars. With 5 stars a click leaves
                // 2, turns hints on and closes the overlay; with 2 stars nothing happens.
                if (hints.contains(false) && Playground.stars.get().toInt() >= 3) {
                    Playground.stars.decrease(3)
                    hints.set(true)
                    Activity.overlay.set(EmptyOverlay())
                }
            }
        }
    }

    fun addSoundButton(target: LinearLayoutBuilder) {
        val enabled = Sound.enabled
        target.addLinearLayout {
            addButtonBackground(this, R.color.white)
            addButtonBounds(this)
            addTextView {
                formatText(this, 20)
                setTextId(R.string.audio_effects)
            }
            addFiller()
            add(Switch(enabled))
            setOnClickListener {
                // Flips the shared sound preference, which is the same object the Switch above was
                // given.
                enabled.switch()
            }
        }
    }

    fun addSymbolsButton(target: LinearLayoutBuilder) {
        target.addLinearLayout {
            addButtonBackground(this, R.color.white)
            addButtonBounds(this)
            addTextView {
                setMarginsDP(0, 0, 5, 0)
                formatText(this, 20)
                setTextId(R.string.color_symbols)
            }
            addFiller()
            add(Switch(symbols))
            setOnClickListener {
                symbols.switch()
            }
        }
    }

    /**
     * Gives every option row the same padding, margins and vertical centering so their contents
     * line up.
     */
    fun addButtonBounds(target: LinearLayoutBuilder) {
        target.setPaddingsDP(15, 2, 5, 2)
        target.setMarginsDP(0, 0, 0, 8)
        target.setGravityCenterVertical()
    }


}
