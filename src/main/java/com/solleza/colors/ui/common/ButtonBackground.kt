/*
 * Sets a rounded, outlined state-list background whose fill uses the click color while pressed and
 * otherwise the color resource passed in as default.
 */
package com.solleza.colors.ui.common

import android.graphics.drawable.GradientDrawable
import android.util.StateSet
import com.solleza.colors.R
import com.solleza.framework.view.ViewBuilder

class ButtonBackground(val default: Int) : ViewBuilder.Editor
{
    override fun edit(target: ViewBuilder) = target {

        setStateListBackground {

            val onPressed = GradientDrawable()
            onPressed.setCornerRadii(getCornerRadii(getPixelFromDP(10)))
            // The stroke width of 6 is in pixels, unlike the 10 dp corner radius.
            onPressed.setStroke(6, getColorFromID(R.color.blackD0))
            onPressed.setColor(getColorFromID(R.color.buttonClick))
            // The pressed entry must come first because a state list uses the first matching
            // entry, and the wildcard added below matches every state.
            addState(intArrayOf(android.R.attr.state_pressed), onPressed)

            val default = GradientDrawable()
            default.setCornerRadii(getCornerRadii(getPixelFromDP(10)))
            default.setStroke(6, getColorFromID(R.color.blackD0))
            default.setColor(getColorFromID(this@ButtonBackground.default))
            addState(StateSet.WILD_CARD, default)

        }
    }
}
