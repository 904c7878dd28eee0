package com.solleza.framework.graphics

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.solleza.framework.App

/**
 * The sprite sheet that image components cut their cells from (assets/picmap.png).
 */
class Picmap(val bitmap: Bitmap) {

    companion object {
        val shared by lazy { Picmap(App.context.assets.open("picmap.png").use { BitmapFactory.decodeStream(it) }) }
    }
}
