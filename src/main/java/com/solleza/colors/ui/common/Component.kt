/*
 * Base class with layout helpers shared by screens and overlays: text styling, a thin rule,
 * headers, and pressed-state or rounded backgrounds. The helpers only call methods on the builder
 * they are given, so any subclass can use them inside its own builder blocks.
 */
package com.solleza.colors.ui.common

import android.graphics.drawable.GradientDrawable
import android.util.StateSet

import com.solleza.colors.R
import com.solleza.framework.view.LinearLayoutBuilder
import com.solleza.framework.view.TextViewBuilder
import com.solleza.framework.view.ViewBuilder

open class Component {

    /**
     * Falls back to blackD0 when no colour is given.
     */
    fun formatText(target: TextViewBuilder, size: Int) {
        formatText(target, size, R.color.blackD0)
    }

    fun formatText(target: TextViewBuilder, size: Int, colorId: Int) {
        target.setFontId(R.font.nunito_bold)
        target.setTextColorID(colorId)
        target.setTextSizeSP(size)
    }

    /**
     * Full-width white rule, 2 dp high, with a 5 dp gap below it.
     */
    fun addLine(target: LinearLayoutBuilder) {
        target.addView {
            setWidthMatchParent()
            setHeightDP(2)
            setBackgroundColorId(R.color.white)
            setMarginsDP(0, 0, 0, 5)
        }
    }

    fun addSectionHeader(target: LinearLayoutBuilder, textId: Int) {
        target.addTextView {
            formatText(this,25)
            setTextColorID(R.color.white)
            setTextSizeSP(30)
            setTextId(textId)
        }
    }

    /**
     * Builds a state list with a pressed drawable in the click colour and a fallback in colorId,
     * both with 10 dp rounded corners.
     */
    fun addButtonBackground(target: ViewBuilder, colorId: Int) {
        target.setStateListBackground {
            GradientDrawable().apply {
                cornerRadii = target.getCornerRadii(target.getPixelFromDP(10))
                setColor(target.getColorFromID(R.color.buttonClick))
            }.also {
                // The pressed state must be added before the wild card, because a state list uses
                // the first entry that matches and the wild card matches every state.
                addState(intArrayOf(android.R.attr.state_pressed), it)
            }

            GradientDrawable().apply {
                cornerRadii = target.getCornerRadii(target.getPixelFromDP(10))
                setColor(target.getColorFromID(colorId))
            }.also {
                addState(StateSet.WILD_CARD, it)
            }
        }
    }

    /**
     * Rounded box with a stroke in blackD0; 10 and 4 are in whatever units setCornerRadius and
     * setStrokeId take.
     */
    fun addRoundBackground(target: ViewBuilder, colorId: Int) {
        target.setBackgroundGradient {
            setCornerRadius(10)
            setStrokeId(4, R.color.blackD0)
            setColor(target.getColorFromID(colorId))
        }
    }

    /**
     * Places the title on the left, then a filler that pushes the icon button to the right edge;
     * tapping the icon runs action.
     */
    fun addHeader(target: LinearLayoutBuilder, icon: Int, action: () -> Unit) {

        target.addLinearLayout {
            setOrientationHorizontal()
            setBackgroundColorId(R.color.screen_header)
            setPaddingsDP(5, 10, 15, 5)

            addTextView {
                setTextId(R.string.app_name)
                setTextColorID(R.color.white)
                setFontId(R.font.unicephalon)
                setTextSizeSP(30)
            }

            addFiller()

            addImageView {

                addButtonBackground(this, R.color.screen_header)
                setWidthDP(60)
                setHeightDP(50)
                setPaddingsDP(5, 0)
                setDrawableId(icon)
                setPaintColorId(R.color.white)
                setOnClickListener { action() }
            }
        }
    }
}
