/*
 * Shows a share overlay with the current board as a QR code. edit builds a full-screen,
 * click-to-dismiss layout around a rounded white card. The card's image starts as a clock drawable
 * and is swapped for the bitmap property after 500 ms. That property encodes the board chosen by
 * MainActivity.contentType into a custom-scheme URI and draws it as a 512 by 512 QR image.
 */
package com.solleza.colors.ui.menu

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.solleza.colors.R
import com.solleza.colors.ui.MainActivity
import com.solleza.colors.ui.common.EmptyView
import com.solleza.colors.ui.editor.EditorPlayground
import com.solleza.colors.ui.player.PlayerPlayground
import com.solleza.colors.ui.player.PlayerView
import com.solleza.colors.ui.receiver.ReceiverPlayground
import com.solleza.framework.view.FrameLayoutBuilder

class ShareOverlay : FrameLayoutBuilder.Editor {

    override fun edit(target: FrameLayoutBuilder) = with(target) {
        addRelativeLayout {
            setHeightMatchParent()
            setWidthMatchParent()
            setGravityCenter()
            setOnClickListener {
                MenuContent.overlay.set(EmptyView())
            }
            addLinearLayout {
                setOrientationVertical()
                setGravityCenterHorizontal()

                addImageView {
                    setPaddingsDP(15, 15)
                    setDrawableId(R.drawable.clock)
                    // The bitmap getter runs inside this callback, so the QR encoding happens on
                    // the main thread once the delay ends.
                    Handler(Looper.getMainLooper()).postDelayed({
                        setImageBitmap(bitmap)
                    }, 500)
                    setSizeDP(300)

                }
                setBackgroundGradient {
                    setCornerRadius(10)
                    setStroke(4, R.color.black)
                    setColorId(R.color.white)
                }
            }
        }
    }

    /**
     * Computed on every read: each access encodes the QR code again and allocates a new bitmap.
     */
    val bitmap : Bitmap get() {
        val type = MainActivity.contentType.get()
        // Any content type other than "Player" or "Editor" falls back to the receiver board.
        val board = when(type) {
            PlayerView.name -> PlayerPlayground.board
            "Editor" -> EditorPlayground.board
            else -> ReceiverPlayground.board
        }.toString()
        val data = "colorblocks://content?board=$board"

        val width = 512
        val height = 512
        val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

        for (x in 0 until width) {
            for (y in 0 until height) {
                bitmap.setPixel(x, y, if(matrix.get(x, y)) {Color.BLACK} else {Color.WHITE})
            }
        }

        return bitmap
    }


}
