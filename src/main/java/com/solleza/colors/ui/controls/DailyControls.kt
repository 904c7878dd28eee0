/*
 * Builds the header bar for the daily puzzle: a title, a solved/total counter shown while
 * unsolved, and a smile icon shown once solved. Every Playground change refreshes the counter and
 * calls checkDialog, which opens the congratulation overlay once the daily puzzle is complete.
 */
package com.solleza.colors.ui.controls

import com.solleza.colors.R
import com.solleza.colors.game.Playground
import com.solleza.colors.game.stones.Counter
import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.common.Component
import com.solleza.colors.ui.common.DailyGratulation
import com.solleza.colors.ui.menue.DailyCountdown
import com.solleza.framework.view.FrameLayoutBuilder

class DailyControls : Component(), FrameLayoutBuilder.Editor {

    override fun edit(target: FrameLayoutBuilder) {

        target.addLinearLayout {

            setHeightDP(70)
            setGravityCenterVertical()
            setOrientationHorizontal()
            setBackgroundColorId(R.color.screen_header)
            setPaddingsDP(10, 10)
            // Re-checks on every board change whether the congratulation overlay should open.
            addReceiver(Playground.changed){
                checkDialog()
            }

            addTextView {
                formatText(this, 26)
                setPaddingsDP(5, 0)
                setTextColorID(R.color.white)
                setTextId(R.string.game_of_the_day)
            }

            addFiller()

            addFrameLayout {

                addTextView {
                    setVisible(false)
                    setMarginsDP(10, 0)
                    addReceiver(Playground.changed) {
                        // The counter shows only while the board is unsolved.
                        setVisible(!Playground.board.solved.get())
                        var solvedCounter = 0
                        var allCounter = 0
                        // Only Counter stones count: 5 Counters with 3 solved gives "3/5"; a board
                        // without Counters gives "0/0".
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

                addRelativeLayout {

                    setGravityCenterRight()

                    addImageView {

                        // Sets visibility from the solved state at build time; the receiver below
                        // follows later changes.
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

                        setMarginsDP(0, 0, 10,0)
                        setDrawableId(R.drawable.smile)
                        setSizeDP(50)
                    }
                }
            }
        }
    }

    /**
     * Opens DailyGratulation only when no solvedTime entry is 0, the countdown's day equals the
     * loaded daily index and that overlay is not already showing. For solvedTime [12, 0] nothing
     * happens.
     */
    fun checkDialog(){
        if (!Playground.board.solvedTime.contains(0) && DailyCountdown.day == Playground.currentDailyIndex  && Activity.overlay.get() !is DailyGratulation) {
            Activity.overlay.set(DailyGratulation())
        }
    }
}
