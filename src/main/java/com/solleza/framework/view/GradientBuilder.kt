package com.solleza.framework.view

import android.graphics.drawable.GradientDrawable

/**
 * Receiver of setBackgroundGradient: a rounded, stroked background. Widths and radii are in dp,
 * colour ids are colour resource ids.
 */
class GradientBuilder(private val owner: ViewBuilder) {

    internal val gradientDrawable = GradientDrawable()

    fun setCornerRadius(radius: Int) {
        gradientDrawable.cornerRadius = owner.getPixelFromDP(radius)
    }

    fun setStroke(width: Int, colorId: Int) =
        gradientDrawable.setStroke(owner.getPixelFromDP(width).toInt(), owner.getColorFromID(colorId))

    fun setStrokeId(width: Int, colorId: Int) = setStroke(width, colorId)

    fun setColorId(colorId: Int) = gradientDrawable.setColor(owner.getColorFromID(colorId))

    fun setColor(color: Int) = gradientDrawable.setColor(color)
}
