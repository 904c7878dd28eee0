/*
 * Wraps an ImageView so its image, tint, scaling and rotation can be set from builder blocks. Each
 * setter changes the view at once.
 */
package com.solleza.framework.view

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

/**
 * Builds an ImageView.
 */
class ImageViewBuilder(context: Context) : ViewBuilder(ImageView(context)) {

    /**
     * The cast holds because the constructor always passes an ImageView.
     */
    private val imageView get() = androidView as ImageView

    /**
     * Takes a drawable or mipmap resource id.
     */
    fun setDrawableId(drawableId: Int) = imageView.setImageResource(drawableId)

    /**
     * Tints the image with a colour resource.
     */
    fun setPaintColorId(colorId: Int) = imageView.setColorFilter(getColorFromID(colorId))

    fun setImageBitmap(image: Bitmap) = imageView.setImageBitmap(image)

    fun setAdjustViewBounds(adjust: Boolean) {
        imageView.adjustViewBounds = adjust
    }

    fun setScaleTypeCenterCrop() {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /**
     * Degrees turn the view clockwise about its pivot, on top of its layout position.
     */
    fun setRotation(degrees: Float) {
        imageView.rotation = degrees
    }
}
