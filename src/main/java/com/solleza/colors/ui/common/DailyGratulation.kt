/*
 * Shows a congratulation card for the current daily game with its game number and world rank. The
 * rank is kept in a long preference per day that starts at 0, meaning unknown. While it is 0, each
 * edit starts a background thread that requests the rank over HTTP and writes the answer into that
 * preference. The rank text reads the stored value once when built and then listens to the
 * preference, so a rank that arrives later replaces the text without rebuilding the card. Editing
 * also sets the header icon back to the menu icon.
 */
package com.solleza.colors.ui.common

import com.solleza.colors.R
import com.solleza.colors.game.Playground
import com.solleza.colors.ui.ActivityHeader
import com.solleza.framework.utils.LongPreference
import com.solleza.framework.view.FrameLayoutBuilder

import kotlin.concurrent.thread

class DailyGratulation : Component(), FrameLayoutBuilder.Editor {

    /**
     * Read once when the object is made, so the card and the key keep this day even if the daily
     * index moves on later.
     */
    val day = Playground.currentDailyIndex
    /**
     * One key per day: for example, day 42 gives "<dailyPrefix>-42-rank", so a rank stored for an
     * earlier day is never shown for a new one.
     */
    val pref = LongPreference("${Playground.dailyPrefix}-$day-rank", 0L)

    override fun edit(target: FrameLayoutBuilder) {
        ActivityHeader.icon.set(R.drawable.menu_white)

        // fetch the world rank only while it is still unknown
        if (pref.contains(0L)) {

            // Network access runs off the calling thread and nothing waits for it, so the card is
            // built at once from the currently stored value.
            thread {
                val url = "https://stats.example/counter.php?name=sokumo-rank-${day}"
                // The response text is parsed as a Long and stored in the preference the receiver
                // below listens to. A body that is no number, such as an error page, stores 0.
                pref.set(Request(url, "0").get().toLongOrNull() ?: 0L)
            }
        }

        target.addRelativeLayout {
            setGravityCenter()
            setWidthMatchParent()
            setLayoutWeight(1.0f)
            addFrameLayout {
                setSizeDP(300)

                addImageView {
                    setDrawableId(R.drawable.world)
                    setSizeMatchParent()
                }

                addLinearLayout {
                    setOrientationVertical()
                    setPaddingsDP(20, 10)
                    setGravityCenterHorizontal()
                    setSizeMatchParent()

                    addTextView {
                        setTextId(R.string.gratulation)
                        setWidthMatchParent()
                        setGravityCenter()
                        formatText(this, 30, R.color.blackD0)
                    }

                    addFiller()

                    addLinearLayout {
                        setOrientationHorizontal()
                        setWidthMatchParent()

                        addFiller()
                        addTextView {
                            setTextId(R.string.game)
                            formatText(this, 18, R.color.blackD0)
                        }
                        addTextView {
                            setText(": $day")
                            formatText(this, 18, R.color.blackD0)
                        }
                        addFiller()
                    }

                    addLinearLayout {
                        setOrientationHorizontal()
                        setWidthMatchParent()

                        addFiller()
                        addTextView {
                            setTextId(R.string.world_rank)
                            formatText(this, 18, R.color.blackD0)
                        }
                        addTextView {
                            // Shows ": 0" until a rank has been stored.
                            setText(": ${pref.get()}")
                            formatText(this, 18, R.color.blackD0)

                            addReceiver(pref) {
                                // Only a positive rank replaces the text, so a stored 0 leaves the
                                // current text as it is.
                                if (it > 0) {
                                    setText(": $it")
                                }
                            }
                        }
                        addFiller()
                    }
                }
            }
        }
    }
}
