/*
 * Assembles the main menu overlay: a 60 dp gap at the top, then a panel with the whiteA0
 * background filling the rest with a scrolling column. The column holds the level grid, a divider,
 * the editor row, the share and options sections, and finally a footer with a button that opens
 * the about page. Each call to edit builds a new LevelSelection, so its board picks are recomputed
 * from stored times whenever the menu is built.
 */
package com.solleza.colors.ui.menue

import com.solleza.colors.R
import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.about.AboutPage
import com.solleza.colors.ui.common.Component
import com.solleza.framework.view.FrameLayoutBuilder
import com.solleza.framework.view.LinearLayoutBuilder

class Menue : Component(), FrameLayoutBuilder.Editor {

    override fun edit(target: FrameLayoutBuilder) {
        target.addLinearLayout {
            setOrientationVertical()
            addView {
                setHeightDP(60)
            }
            addLinearLayout {
                setBackgroundColorId(R.color.whiteA0)
                setOrientationVertical()
                // Weight 1 lets the panel take the height left below the top gap.
                setLayoutWeight(1f)
                addScrollView {
                    setOrientationVertical()
                    addLinearLayout {
                        setOrientationVertical()
                        addLinearLayout {
                            setPaddingsDP(10, 10)
                            setOrientationVertical()

                            add(LevelSelection())
                            addLine(this)

                            add(EditorMenue());

                            add(ShareMenue());

                            add(OptionsMenue());
                        }
                        // The footer sits outside the padded column, so that padding does not
                        // inset it.
                        addFooter(this)
                    }
                }
            }
        }
    }

    fun addFooter(target: LinearLayoutBuilder) {
        target.addLinearLayout {
            setOrientationHorizontal()
            setBackgroundColorId(R.color.screen_header)
            setMarginsDP(0, 10,0,0)
            setPaddingsDP(0, 5, 10, 10)

            addFiller()
            addLinearLayout {
                setOrientationHorizontal()
                setPaddingsDP(8, 3)
                setMarginsDP(5, 0)
                addTextView {
                    text = "☞"
                    setTextSizeSP(20)
                    setTextColorID(R.color.white)
                    setMarginsDP(0,0,10,0)
                }
                addTextView {
                    setTextId(R.string.about_this_app)
                    setFontId(R.font.nunito_bold)
                    setTextSizeSP(18)
                    setTextColorID(R.color.white)
                }
                addButtonBackground(this, R.color.screen_header)
                // Replaces the whole menu overlay with the about page.
                setOnClickListener { Activity.overlay.set(AboutPage()) }
            }
        }
    }
}
