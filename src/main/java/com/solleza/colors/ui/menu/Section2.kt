/*
 * Draws a titled card much like `Section`, but with a rounded, stroked gradient background and
 * content that comes from a constructor lambda instead of an override. `edit` builds the card
 * container, the header row with an optional icon and the divider, then calls `content` on the
 * container. This lets callers fill a section inline without subclassing.
 */
package com.solleza.colors.ui.menu

import com.solleza.colors.R
import com.solleza.framework.view.LinearLayoutBuilder

open class Section2(
    val title: Int,
    val icon: Int?,
    val content: (LinearLayoutBuilder) -> Unit
) : LinearLayoutBuilder.Editor {

    override fun edit(target: LinearLayoutBuilder) {

        target.addLinearLayout {
            setOrientationVertical()
            setPaddingsDP(8, 8)
            setMarginsDP(0, 0, 0, 10)
            // Gives the card a 10-corner-radius shape with a 2-wide border stroke over a
            // translucent fill.
            setBackgroundGradient {
                setCornerRadius(10)
                setStroke(2, R.color.blackD0)
                setColorId(R.color.separator80)
            }

            addLinearLayout {
                setOrientationHorizontal()
                setGravityBottom()
                setPaddingsDP(5, 0)
                setMarginsDP(0, 5, 0, 0)
                addTextView {
                    setTextId(title)
                    setTextSizeSP(28)
                    setTextColorID(R.color.blackD0)
                    setFontId(R.font.nunito_bold)
                }
                // The filler and icon are added only for a non-null icon, which keeps the title
                // alone on the row otherwise.
                if (icon != null) {
                    addFiller()
                    addImageView {
                        setSizeDP(50)
                        setDrawableId(icon)
                        setPaintColorId(R.color.blackD0)
                    }
                }
            }
            addView {
                setHeightDP(2)
                setWidthMatchParent()
                setBackgroundColorId(R.color.blackD0)
                setMarginsDP(0, 0, 0, 5)
            }
            // The lambda receives the card's vertical container as its argument, so it runs after
            // the header and divider and its views stack below them inside the card.
            content(this)
        }
    }

    open fun createContent(target: LinearLayoutBuilder) {

    }
}
