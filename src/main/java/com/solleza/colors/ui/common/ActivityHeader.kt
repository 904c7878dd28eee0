/*
 * Builds the top bar: the app name on the left, a filler that pushes a square button to the right,
 * and that button's icon and action driven by MainActivity.content. A tap plays a sound and
 * replaces content with whatever the current Page returns from onHeaderButtonClicked. This way
 * each page decides where the header button leads.
 */
package com.solleza.colors.ui.common

import com.solleza.colors.R
import com.solleza.colors.ui.MainActivity
import com.solleza.colors.ui.editor.EditorView
import com.solleza.colors.ui.player.PlayerView
import com.solleza.framework.view.LinearLayoutBuilder

class ActivityHeader : LinearLayoutBuilder.Editor
{
    override fun edit(target: LinearLayoutBuilder) = target {
        addLinearLayout {
            setOrientationHorizontal()
            setPaddingsDP(10, 5, 15, 10)
            setMarginsDP(0, 0, 0, 4)
            setBackgroundColorId(R.color.sectionBackground)
            setGravityBottom()

            addTextView {
                setTextId(R.string.app_name)
                setTextColorID(R.color.white)
                setFontId(R.font.unicephalon)
                setTextSizeSP(30)
            }

            addFiller()

            addFrameLayout {
                setWidthDP(70)
                setHeightDP(50)

                setPaddingsDP(10, 2)
                setMarginsDP(10, 10, 0, 0)

                addImageView {
                    // Player and editor pages show a menu icon; any other page shows a close icon.
                    addReceiver(MainActivity.content) {
                        when (it)
                        {
                            is PlayerView -> setDrawableId(R.drawable.menu)
                            is EditorView -> setDrawableId(R.drawable.menu)
                            else -> setDrawableId(R.drawable.close)
                        }
                    }

                    setSizeMatchParent()
                }

                // Gives this button frame a rounded pressed background and a rounded default
                // background.
                add(ButtonBackground(R.color.separator))

                setOnClickListener {

                    Sound.popp.play()
                    MainActivity.content.set(MainActivity.content.get().onHeaderButtonClicked())
                }
            }
        }
    }
}
