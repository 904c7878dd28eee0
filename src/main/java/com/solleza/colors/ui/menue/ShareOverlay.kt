/*
 * Shows the current board as a QR code in a centered white card that covers the whole screen. The
 * image starts as a clock drawable and is swapped for the bitmap built by the bitmap getter half a
 * second later. Tapping anywhere closes the overlay.
 */
package com.solleza.colors.ui.menue

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.solleza.colors.R
import com.solleza.colors.game.Playground
import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.common.EmptyOverlay
import com.solleza.framework.view.FrameLayoutBuilder

class ShareOverlay() : FrameLayoutBuilder.Editor {
    override fun edit(target: FrameLayoutBuilder) {
        target.addRelativeLayout {
            setHeightMatchParent()
            setWidthMatchParent()
            setGravityCenter()
            setOnClickListener {
                Activity.overlay.set(EmptyOverlay())
            }
            addLinearLayout {
                setOrientationVertical()
                setGravityCenterHorizontal()
                addImageView {
                    setPaddingsDP(15, 15)
                    setDrawableId(R.drawable.clock)
                    // The delay lets the clock be drawn first, because the bitmap is then built on
                    // the main thread inside this callback.
                    Handler(Looper.getMainLooper()).postDelayed({
                        setImageBitmap(this@ShareOverlay.bitmap)
                    }, 500L )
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
     * Recomputed on each access. It encodes a link carrying the board's string form into a 512 by
     * 512 matrix, then copies it pixel by pixel in 262,144 setPixel calls, black for set cells and
     * white otherwise.
     */
    val bitmap : Bitmap get() {
        val text = "colorblocks://content?board=${Playground.board}"
        val writer = QRCodeWriter()
        val width = 512
        val height = 512
        val bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        for (x in 0 until width) {
            for (y in 0 until height) {
                val color = if(bitMatrix[x, y]) Color.BLACK else Color.WHITE
                bitmap.setPixel(x, y, color)
            }
        }
        return bitmap
    }
}
