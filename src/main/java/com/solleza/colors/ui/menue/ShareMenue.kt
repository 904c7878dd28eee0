/*
 * Builds a horizontal row with a white label and two 45 by 50 dp image buttons for sharing and
 * receiving boards. The share button opens ShareOverlay, which shows the current board as a QR
 * code. The download button loads the received board through Playground and closes any overlay.
 */
package com.solleza.colors.ui.menue

import com.solleza.colors.R
import com.solleza.colors.game.Playground
import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.common.Component
import com.solleza.colors.ui.common.EmptyOverlay
import com.solleza.framework.view.LinearLayoutBuilder

class ShareMenue() : Component(), LinearLayoutBuilder.Editor {
    override fun edit(target: LinearLayoutBuilder) {
        target.addLinearLayout {
            setMarginsDP(0, 5, 0, 0)
            setOrientationHorizontal()
            setGravityBottom()
            addTextView {
                formatText(this, 20)
                setTextId(R.string.send_and_receive)
                setTextColorID(R.color.white)
            }
            addFiller()
            addFrameLayout {
                addButtonBackground(this, R.color.white)
                setHeightDP(45)
                setWidthDP(50)
                setMarginsDP(2, 2)
                addImageView {
                    setDrawableId(R.drawable.share)
                }
                setOnClickListener {
                    Activity.overlay.set(ShareOverlay())
                }
            }
            addFrameLayout {
                addButtonBackground(this, R.color.white)
                setHeightDP(45)
                setWidthDP(50)
                setMarginsDP(2, 2)
                addImageView {
                    setDrawableId(R.drawable.download)
                }
                // The dot is added only when the current board name contains the receiver prefix
                // at the moment the row is built. It does not change while the row stays on
                // screen.
                if (Playground.current.contains(Playground.receiverPrefix)) {
                    addRelativeLayout {
                        setSizeMatchParent()
                        setGravityTopRight()
                        setPaddingsDP(5, 5)
                        addImageView {
                            setDrawableId(R.drawable.dot)
                            setSizeDP(10)
                        }
                    }
                }
                setOnClickListener {
                    // Loads the board stored under the receiver prefix, passing along the fixed
                    // board string. It then clears the overlay so the loaded board can be seen.
                    Playground.loadBoard(Playground.receiverPrefix, "bd,s:4/5;")
                    Activity.overlay.set(EmptyOverlay())
                }
            }
        }
    }
}
