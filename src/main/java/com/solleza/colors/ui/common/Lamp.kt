/*
 * Adds a 30 dp square image that follows a Boolean notifier, showing the lit lamp drawable for
 * true and the off drawable for false. Its 5 dp right margin keeps a gap before whatever follows
 * it.
 */
package com.solleza.colors.ui.common

import com.solleza.colors.R
import com.solleza.framework.events.Notifier
import com.solleza.framework.view.LinearLayoutBuilder

class Lamp(val state: Notifier<Boolean>) : LinearLayoutBuilder.Editor {

    override fun edit(target: LinearLayoutBuilder) {

        target.addImageView {
            setMarginsDP(0, 0, 5, 0)
            setWidthDP(30)
            setHeightDP(30)

            addReceiver(state) {
                setDrawableId(if (it) R.drawable.lamp else R.drawable.lamp_off)
            }
        }
    }
}
