/*
 * Builds the daily game page: a surface showing the shared DailyPlayground above a footer bar with
 * a title, a smile icon and a solved-count text. The icon and the count both refresh through
 * receivers on the playground's changed notifier. The count receiver also grants three stars, once
 * per armed star flag, when every Counter stone is solved. Because the playground is an object,
 * the page shows whatever board was last loaded into it.
 */
package com.solleza.colors.ui.daily

import com.solleza.colors.R
import com.solleza.colors.game.stones.Counter
import com.solleza.colors.game.Playground
import com.solleza.colors.ui.common.Page
import com.solleza.colors.ui.menu.MenuContent
import com.solleza.framework.view.FrameLayoutBuilder

class DailyView : Page() {
    companion object {
        const val name = "Daily"
    }

    override fun onHeaderButtonClicked(): Page = MenuContent(this)

    val playground = DailyPlayground

    override fun edit(target: FrameLayoutBuilder) {
        target.addLinearLayout {
            setOrientationVertical()

            addSurfaceView {

                setLayoutWeight(1f)
                setSurface(playground)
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
                    setTextId(R.string.game_of_the_day)
                }
                addFiller()
                addImageView {
                    visible = false
                    // Both views start hidden and only become visible after the first changed
                    // event from the playground.
                    addReceiver(playground.changed) {
                        visible = playground.board.solved.get()
                    }
                    setDrawableId(R.drawable.smile)
                    setSizeDP(40)
                    setMarginsDP(0, 0, 20, 5)
                }
                addTextView {
                    visible = false
                    addReceiver(playground.changed) {
                        visible = playground.board.solved.contains(false)
                    }
                    addReceiver(playground.changed) {
                        // Counts only Counter stones and how many of them report solved, so a
                        // board with three counters and two solved shows "2/3".
                        var total = 0
                        var solved = 0

                        playground.board.stones.forEach {

                            if (it is Counter) {
                                total++
                                if (it.solved) {
                                    solved++
                                }
                            }
                        }
                        text = "$solved/$total"

                        // The total > 0 check keeps a board with no Counter stones (0 == 0) from
                        // counting as complete. Clearing starCounter before granting stars means
                        // later change events give nothing more until load sees a new index and
                        // re-arms the flag.
                        if (total > 0 && total == solved && playground.starCounter.get()) {
                            playground.starCounter.set(false)

                            Playground.stars.increase(3)
                        }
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
