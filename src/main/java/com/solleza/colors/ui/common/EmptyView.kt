/*
 * Adds nothing, leaving the target frame layout unchanged.
 */
package com.solleza.colors.ui.common

import com.solleza.framework.view.FrameLayoutBuilder

class EmptyView : FrameLayoutBuilder.Editor
{
    override fun edit(target: FrameLayoutBuilder) = target {

    }
}
