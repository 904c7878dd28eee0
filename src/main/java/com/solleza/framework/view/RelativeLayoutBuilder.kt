/*
 * Builds a RelativeLayout whose children all wrap their content and are placed by the layout's
 * gravity, not by relative rules. Each add method adds the view, then runs its block.
 */
package com.solleza.framework.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout

/**
 * Builds a RelativeLayout; its gravity places the children, which wrap their content.
 */
class RelativeLayoutBuilder(context: Context) : ViewBuilder(RelativeLayout(context)) {

    private val layout get() = androidView as RelativeLayout

    /**
     * No relative rules are set, so every child sits at the gravity position, and children without
     * margins overlap there.
     */
    private fun params() = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

    fun addLinearLayout(block: LinearLayoutBuilder.() -> Unit) =
        addChild(LinearLayoutBuilder(layout.context), params(), block)

    fun addFrameLayout(block: FrameLayoutBuilder.() -> Unit) =
        addChild(FrameLayoutBuilder(layout.context), params(), block)

    fun addImageView(block: ImageViewBuilder.() -> Unit) =
        addChild(ImageViewBuilder(layout.context), params(), block)

    fun addTextView(block: TextViewBuilder.() -> Unit) =
        addChild(TextViewBuilder(layout.context), params(), block)

    fun setGravityCenter() = layout.setGravity(Gravity.CENTER)

    /**
     * Uses RIGHT, not END, so it stays on the right in right-to-left locales too.
     */
    fun setGravityCenterRight() = layout.setGravity(Gravity.CENTER_VERTICAL or Gravity.RIGHT)

    fun setGravityTopRight() = layout.setGravity(Gravity.TOP or Gravity.RIGHT)
}
