/*
 * Header row for overlays with a single close button, pushed to the right edge by a filler. The
 * button gets the same pressed background, size and padding as the icon in Component.addHeader,
 * and a tap sets Activity.content to EmptyOverlay.
 */
package com.solleza.colors.ui.common

import com.solleza.colors.R
import com.solleza.colors.ui.Activity
import com.solleza.framework.view.LinearLayoutBuilder

class OverlayHeader : Component(), LinearLayoutBuilder.Editor {
    override fun edit(target: LinearLayoutBuilder) {
        target.addLinearLayout {
            setOrientationHorizontal()
            setPaddingsDP(5, 10, 15, 5)
            addFiller()
            addImageView {
                setSizeDP(50)
                setDrawableId(R.drawable.close)
                setPaintColorId(R.color.white)
                setOnClickListener { Activity.content.set(EmptyOverlay()) }

                addButtonBackground(this, R.color.screen_header)
                // Overrides the 50 dp width set above, so the button ends up 60 by 50 dp.
                setWidthDP(60)
                setHeightDP(50)
                setPaddingsDP(5, 0)
            }
        }
    }
}
