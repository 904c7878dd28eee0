/*
 * Builds the board editor row of the menu: a title, then one button per board size that loads that
 * editor board and then replaces the menu overlay. Each button's board name joins
 * Playground.editorPrefix with its label, and a dot marks names already present in
 * Playground.current.
 */
package com.solleza.colors.ui.menue

import com.solleza.colors.R
import com.solleza.colors.game.Playground
import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.common.Component
import com.solleza.colors.ui.common.EmptyOverlay
import com.solleza.framework.view.LinearLayoutBuilder
import java.util.Locale

class EditorMenue  : Component(), LinearLayoutBuilder.Editor {

    override fun edit(target: LinearLayoutBuilder) {
        target.addLinearLayout {
            setMarginsDP(0,5,0,0)
            setOrientationHorizontal()
            setGravityBottom()
            addTextView {
                formatText(this, 20)
                setTextId(R.string.board_editor)
                setTextColorID(R.color.white)
            }
            addFiller()
            addButton(this, "s","bd,s:4/5;")
            addButton(this, "m","bd,s:5/6;")
            addButton(this, "l","bd,s:6/7;")
            addButton(this, "xl","bd,s:7/8;")
        }
    }

    /**
     * The full name, such as the editor prefix followed by "-xl", is both the key checked for the
     * dot and the name passed on click; spec is handed to Playground.loadBoard unchanged.
     */
    private fun addButton(target: LinearLayoutBuilder, label: String, spec: String) {
        val fullName = "${Playground.editorPrefix}-${label}"
        target.addFrameLayout {
            setHeightDP(45)
            setWidthDP(50)
            setMarginsDP(2, 2)
            addButtonBackground(this, R.color.white)

            addRelativeLayout {
                setSizeMatchParent()
                setGravityCenter()
                addTextView {
                    text = label.uppercase(Locale.ROOT)
                    formatText(this, 18)
                }
            }
            if (Playground.current.contains(fullName))
                addRelativeLayout {
                    setSizeMatchParent()
                    setGravityTopRight()
                    setPaddingsDP(5,5)
                    addImageView {
                        setDrawableId(R.drawable.dot)
                        setSizeDP(12)
                    }
                }
            // Loads the board first, then replaces the overlay with an EmptyOverlay in place of
            // this menu.
            setOnClickListener {
                Playground.loadBoard("${Playground.editorPrefix}-${label}", spec)
                Activity.overlay.set(EmptyOverlay())
            }
        }
    }
}
