/*
 * Builds the header bar for the QR scanner screen: a smile icon shown when the board is solved,
 * the scanner title, and a solved/total tally of Counter stones shown while unsolved. Unlike the
 * player bar it has no next button and does not touch the overlay.
 */
package com.solleza.colors.ui.controls

import com.solleza.colors.R
import com.solleza.colors.game.Playground
import com.solleza.colors.game.stones.Counter
import com.solleza.colors.ui.common.Component
import com.solleza.framework.view.FrameLayoutBuilder

class ReceiverControls : Component(), FrameLayoutBuilder.Editor {

    override fun edit(target: FrameLayoutBuilder) {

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
                setTextId(R.string.qr_scanner)
            }

            addFiller()

            addTextView {

                setVisible(false)
                setMarginsDP(10, 0)
                addReceiver(Playground.changed) {
                    // The tally hides as soon as the board is solved.
                    setVisible(!Playground.board.solved.get())
                    var solvedCounter = 0
                    var allCounter = 0

                    // Only Counter stones are counted: 6 Counters with 6 solved would give "6/6",
                    // but the board is solved then and the view is hidden.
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
        }
    }
}
