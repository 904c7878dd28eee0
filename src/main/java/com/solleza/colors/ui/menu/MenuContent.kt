/*
 * Builds the menu page: a scroll area stacking the level selection, the options for the page that
 * opened the menu, and an underlined link to the about page, followed by a frame layout that shows
 * whatever editor is currently held by the shared overlay notifier. The originating page is kept
 * as `source`; the options use it, and the header button returns to it after clearing the overlay.
 */
package com.solleza.colors.ui.menu

import android.text.SpannableString
import android.text.style.UnderlineSpan

import com.solleza.colors.R
import com.solleza.colors.ui.MainActivity
import com.solleza.colors.ui.common.EmptyView
import com.solleza.colors.ui.common.Page
import com.solleza.colors.ui.menue.LevelSelection
import com.solleza.framework.App
import com.solleza.framework.events.Notifier
import com.solleza.framework.view.FrameLayoutBuilder

class MenuContent(val source: Page) : Page() {

    companion object {
        /**
         * Held in the companion object, so every menu instance shares one overlay, and a value set
         * anywhere stays until it is replaced; it starts as an empty view.
         */
        val overlay: Notifier<FrameLayoutBuilder.Editor> = Notifier(EmptyView())
    }

    override fun edit(target: FrameLayoutBuilder) {
        target.addScrollView {
            setLayoutWeight(1f)
            addLinearLayout {
                setOrientationVertical()
                setPaddingsDP(0, 10)
                add(LevelSelection())
                add(Options(source))
                addLinearLayout {
                    setOrientationHorizontal()
                    setMarginsDP(0, 0, 10, 0)
                    addFiller()
                    addTextView {
                        val str: SpannableString = SpannableString(App.getString(R.string.about_this_app))
                        str.setSpan(UnderlineSpan(), 0, str.length, 0) // underline the whole text
                        setSpannableText(str)
                        setFontId(R.font.nunito_bold)
                        setTextSizeSP(18)
                        setTextColorID(R.color.blackD0)
                        setOnClickListener {
                            // Passes this menu page along, so the about page is given a page to
                            // return to.
                            MainActivity.content.set(AboutContent(this@MenuContent))
                        }
                    }
                }
            }
        }
        target.addFrameLayout {
            // Each value published to the overlay replaces the whole content of this frame.
            addReceiver(overlay) {
                replace(it)
            }
        }
    }

    override fun onHeaderButtonClicked(): Page {
        // The overlay is static, so it is reset here; otherwise its last content would still be
        // showing the next time the menu opens.
        overlay.set(EmptyView())
        return source
    }
}
