/*
 * Overlay that adds no views and only sets the header icon back to the menu icon, the state in
 * which BackPressesHandler finishes the activity.
 */
package com.solleza.colors.ui.common

import com.solleza.colors.R
import com.solleza.colors.ui.ActivityHeader
import com.solleza.framework.view.FrameLayoutBuilder

class EmptyOverlay : FrameLayoutBuilder.Editor {
    override fun edit(target: FrameLayoutBuilder) {
        ActivityHeader.icon.set(R.drawable.menu_white)
    }
}
