/*
 * Builds a fixed-size image toggle whose picture follows a Boolean notifier.
 */
package com.solleza.colors.ui.common

import com.solleza.colors.R
import com.solleza.framework.events.Notifier
import com.solleza.framework.view.LinearLayoutBuilder

class Switch(val state:Notifier<Boolean>): LinearLayoutBuilder.Editor {

    override fun edit(target: LinearLayoutBuilder) {

        target.addImageView {
            setMarginsDP(0, 0, 5,0)
            setWidthDP(45)
            setHeightDP(30)
            // Each value pushed through state swaps between the on and off drawables.
            addReceiver(state){
                setDrawableId(if (it) R.drawable.switch_on else R.drawable.switch_off)
            }
        }
    }
}
