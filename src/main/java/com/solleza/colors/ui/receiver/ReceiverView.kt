/*
 * Lays out the receiver screen: a weighted surface that draws the shared receiver playground,
 * above an 80dp bar holding a title, a smile image and a solved-count text. The image and the text
 * reread the playground's current board each time its changed signal fires. The header button
 * leads back to the menu.
 */
package com.solleza.colors.ui.receiver

import com.solleza.colors.R
import com.solleza.colors.game.stones.Counter
import com.solleza.colors.ui.common.Page
import com.solleza.colors.ui.menu.MenuContent
import com.solleza.framework.view.FrameLayoutBuilder

class ReceiverView : Page() {

    companion object {
        const val name = "Receiver"
    }

    val playground = ReceiverPlayground

    override fun edit(target: FrameLayoutBuilder) {
        val view = this
        target.apply {
            addLinearLayout {
                setOrientationVertical()

                addSurfaceView {
                    setLayoutWeight(1F)
                    setSurface(view.playground)
                }

                addLinearLayout {
                    setHeightDP(80)
                    setGravityBottom()
                    setOrientationHorizontal()
                    setBackgroundColorId(R.color.sectionBackground)
                    setPaddingsDP(10, 10)

                    addTextView {
                        setMarginsDP(0, 0, 5, 0)
                        setTextColorID(R.color.white)
                        setFontId(R.font.nunito_bold)
                        setTextSizeSP(26)
                        setTextId(R.string.qr_scanner)
                    }

                    addFiller()

                    addImageView {
                        setVisible(false)
                        // This runs on every changed signal, so it reads whichever board load has
                        // most recently installed; the smile shows only when solved.get() is true.
                        addReceiver(view.playground.changed) { setVisible(view.playground.board.solved.get()) }
                        setDrawableId(R.drawable.smile)
                        setSizeDP(40)
                        setMarginsDP(0, 0, 20, 5)
                    }

                    addTextView {
                        setVisible(false)
                        // Shown while solved contains any false entry, so this text and the smile
                        // depend on separate checks of the same field.
                        addReceiver(view.playground.changed) { setVisible(view.playground.board.solved.contains(false)) }
                        // shows solved counters out of all counters on the board
                        addReceiver(view.playground.changed) {
                            // Recounted from scratch on each change: three Counter stones with one
                            // solved give 1/3, other stones are skipped, and a board without
                            // counters shows 0/0.
                            var solved = 0
                            var total = 0

                            for (s in view.playground.board.stones)
                                if (s is Counter) {
                                    total++

                                    if (s.solved)
                                        solved++
                                }

                            setText("$solved/$total")
                        }
                        setMarginsDP(0, 0, 5, 0)
                        setTextColorID(R.color.white)
                        setFontId(R.font.nunito_bold)
                        setTextSizeSP(26)
                    }
                }
            }
        }
    }

    /**
     * The header button opens the menu and passes this page along to it.
     */
    override fun onHeaderButtonClicked(): Page {
        return MenuContent(this)
    }
}
