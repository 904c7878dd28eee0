/*
 * Builds the top bar, with the app name on the left, a filler, and a button that switches the
 * overlay between the menu and nothing. The shared icon notifier holds the button's state. Its
 * value decides what a click does, and the receiver keeps the drawn image in step with it.
 */
package com.solleza.colors.ui

import com.solleza.colors.R
import com.solleza.colors.ui.common.Component
import com.solleza.colors.ui.common.EmptyOverlay
import com.solleza.colors.ui.menue.Menue
import com.solleza.framework.events.IntNotifier
import com.solleza.framework.view.LinearLayoutBuilder

class ActivityHeader : Component(), LinearLayoutBuilder.Editor {

    companion object {

        /**
         * Every header shares this notifier, and the value R.drawable.close means the menu is
         * open.
         */
        val icon = IntNotifier(R.drawable.menu_white)
    }

    override fun edit(target: LinearLayoutBuilder) {
        target.apply {
            addLinearLayout {
                setOrientationHorizontal()
                setBackgroundColorId(R.color.screen_header)
                setPaddingsDP(5, 10, 5, 5)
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
                    // The current value is used at build time, and the receiver below follows
                    // later changes.
                    setDrawableId(icon.get())
                    setPaintColorId(R.color.white)
                    addReceiver(icon) { setDrawableId(it) }
                    setOnClickListener {
                        // Example: with the menu icon shown, a click sets close and opens Menue. A
                        // second click sets EmptyOverlay.
                        if (icon.contains(R.drawable.close)) {
                            Activity.overlay.set(EmptyOverlay())
                        } else {
                            icon.set(R.drawable.close)
                            Activity.overlay.set(Menue())
                        }
                    }
                }
            }
        }
    }
}
