/*
 * Builds the header bar for level play: a smile icon when solved, the 1-based level number, a
 * solved/total Counter tally while unsolved, and a next button once solved. Each Playground change
 * refreshes the number, the tally and the next button's visibility. Building the bar also clears
 * the current overlay.
 */
package com.solleza.colors.ui.controls

import com.solleza.colors.R
import com.solleza.colors.game.Playground
import com.solleza.colors.game.stones.Counter
import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.common.Component
import com.solleza.colors.ui.common.EmptyOverlay
import com.solleza.colors.ui.common.Sound
import com.solleza.framework.view.FrameLayoutBuilder

class PlayerControls : Component(), FrameLayoutBuilder.Editor {

    override fun edit(target: FrameLayoutBuilder) {

        // Runs each time the bar is built, replacing any open overlay with an empty one.
        Activity.overlay.set(EmptyOverlay())

        target.addLinearLayout {

            setHeightDP(70)
            setGravityCenterVertical()
            setOrientationHorizontal()
            setBackgroundColorId(R.color.screen_header)
            setPaddingsDP(10, 10)

            addImageView {

                // Sets visibility from the solved state at build time; the receiver below follows
                // later changes.
                if (!Playground.board.solved.get()) {
                    setVisibleGone()
                }

                addReceiver(Playground.board.solved) {
                    if (it) {
                        setVisible(true)
                    } else {
                        setVisibleGone()
                    }
                }

                setMarginsDP(0, 0, 20,0)
                setDrawableId(R.drawable.smile)
                setSizeDP(50)
            }

            addTextView {
                formatText(this, 26)
                setTextColorID(R.color.white)
                setTextId(R.string.level)
            }

            addTextView {
                setMarginsDP(10, 0,0,0)
                // Levels are shown 1-based, so index 0 displays "1".
                setText((Playground.currentPlayerIndex + 1).toString())
                addReceiver(Playground.changed){
                    setText((Playground.currentPlayerIndex + 1).toString())
                    formatText(this, 26)
                    setTextColorID(R.color.white)
                }
            }

            addFiller()

            addTextView {

                setVisible(false)
                setMarginsDP(10, 0)
                addReceiver(Playground.changed) {
                    setVisible(!Playground.board.solved.get())
                    var solvedCounter = 0
                    var allCounter = 0
                    // Counts only Counter stones: 4 Counters with 1 solved shows "1/4".
                    for (stone in Playground.board.stones) {
                        if (stone is Counter) {
                            allCounter++
                            if (stone.solved) {
                                solvedCounter++
                            }
                        }
                    }
                    setText("$solvedCounter/$allCounter")

                    formatText(this, 26)
                    setTextColorID(R.color.white)
                }
            }


            // Hidden until a change reports the board solved.
            addImageView {

                setVisible(false)
                addReceiver(Playground.changed) {
                    setVisible(Playground.board.solved.get())
                }
                addButtonBackground(this, R.color.screen_header)
                setDrawableId(R.drawable.next)
                setPaintColorId(R.color.white)
                setSizeDP(50)
                setMarginsDP(10, 0, 10, 0)
                setOnClickListener {
                    Sound.popp.play()
                    val next = Playground.currentPlayerIndex + 1
                    // Wraps to the first board after the last: with 5 boards, index 4 gives next
                    // 5, which loads index 0.
                    val index = if (next >= Playground.boards.size) 0 else next
                    Playground.loadFromRight(index)
                }
            }
        }
    }
}
