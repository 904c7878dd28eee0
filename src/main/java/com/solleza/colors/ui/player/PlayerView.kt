/*
 * Builds the player page: a surface drawing the shared PlayerPlayground above an 80 dp bottom bar.
 * Each bar view registers receivers on playground.changed and recomputes its visibility or text
 * whenever the playground signals, so the bar tracks the loaded board. While the board is
 * unsolved, a counter of solved Counter stones shows. Once it is solved, a smile and a next button
 * appear, and the next button loads the following board.
 */
package com.solleza.colors.ui.player

import com.solleza.colors.R
import com.solleza.colors.game.stones.Counter
import com.solleza.colors.ui.common.ButtonBackground
import com.solleza.colors.ui.common.Page
import com.solleza.colors.ui.common.Sound
import com.solleza.colors.ui.menu.MenuContent
import com.solleza.framework.App
import com.solleza.framework.view.FrameLayoutBuilder
import com.solleza.framework.view.TextViewBuilder

class PlayerView : Page() {

    /**
     * Refers to the PlayerPlayground object itself, so every PlayerView shares one playground.
     */
    val playground: PlayerPlayground = PlayerPlayground

    companion object {
        /**
         * ShareOverlay compares MainActivity.contentType with this value to pick the player board.
         */
        const val name = "Player"
    }

    override fun edit(target: FrameLayoutBuilder) = with(target) {
        addLinearLayout {
            setOrientationVertical()
            addSurfaceView {
                setLayoutWeight(1.0f)
                setSurface(playground)
            }
            addLinearLayout {
                setHeightDP(80)
                setGravityBottom()
                setOrientationHorizontal()
                setBackgroundColorId(R.color.sectionBackground)
                setPaddingsDP(10, 10)

                addImageView {
                    // Hidden until the first changed signal sets its visibility from the solved
                    // state.
                    setVisible(false)
                    addReceiver(playground.changed) {
                        setVisible(playground.board.solved.get())
                    }
                    setDrawableId(R.drawable.smile)
                    setSizeDP(40)
                    setMarginsDP(0, 0, 20, 5)
                }

                addTextView {
                    addReceiver(playground.changed) {
                        // The label plus a 1-based board number, so board 0 reads as 1.
                        val text = App.getString(R.string.level)
                        setText(text + " " + (playground.currentPlayerIndex + 1))
                        formatText(this, 26)

                    }
                }

                addFiller()

                addTextView {
                    setVisible(false)
                    addReceiver(playground.changed) {
                        setVisible(!playground.board.solved.get())
                    }
                    addReceiver(playground.changed) {
                        // Counts only Counter stones: with 5 counters of which 3 are solved, the
                        // text reads 3/5.
                        var solved = 0
                        var all = 0
                        for(stone in playground.board.stones) {
                            if(stone is Counter) {
                                if(stone.solved) solved++
                                all++
                            }
                        }
                        setText(solved.toString() + "/" + all.toString())
                        formatText(this, 26)

                    }
                }

                addImageView {
                    setVisible(false)
                    addReceiver(playground.changed) {
                        setVisible(playground.board.solved.get())
                    }
                    add(ButtonBackground(R.color.separator))
                    setDrawableId(R.drawable.next)
                    setSizeDP(60)
                    setMarginsDP(10, 0,0, 0)
                    setOnClickListener {
                        Sound.popp.play()
                        val next = playground.currentPlayerIndex + 1
                        // Wraps to the first board after the last: with 10 boards, index 9 gives
                        // next 10, so board 0 loads.
                        playground.loadFromRight(if (next >= playground.boards.size) 0 else next)
                    }
                }
            }

        }
    }

    /**
     * Shared text style: white, bold font, and the given size in sp.
     */
    fun formatText(target: TextViewBuilder, size: Int) = with(target) {
        setTextColorID(R.color.white)
        setFontId(R.font.nunito_bold)
        setTextSizeSP(size)
    }

    /**
     * The header button opens the menu page, handing it this page.
     */
    override fun onHeaderButtonClicked(): Page {
        return MenuContent(this)
    }

}
