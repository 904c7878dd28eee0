/*
 * Supplies an empty header layout for screens without controls.
 */
package com.solleza.colors.ui.controls

import com.solleza.framework.view.FrameLayoutBuilder

class EmptyControls : FrameLayoutBuilder.Editor {

    override fun edit(target: FrameLayoutBuilder) {

        target.addLinearLayout {
        }
    }
}
