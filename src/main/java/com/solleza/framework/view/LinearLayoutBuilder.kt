/*
 * Builds a LinearLayout in code. Each add method creates the child's builder, adds its view with
 * params chosen by the current orientation, and then runs the block on it. Editor lets reusable
 * pieces fill the layout. The orientation should be set before any children are added, because
 * params are taken at add time.
 */
package com.solleza.framework.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout

/**
 * Builds a LinearLayout (horizontal until set otherwise). Children of a vertical layout take its
 * full width; children of a horizontal one wrap their content.
 */
class LinearLayoutBuilder(context: Context) : ViewBuilder(LinearLayout(context)) {

    /**
     * Implemented by reusable pieces that fill a given linear layout; add hands this builder to
     * one of them.
     */
    interface Editor : BuilderScope {
        fun edit(target: LinearLayoutBuilder)
    }

    private val layout get() = androidView as LinearLayout

    /**
     * Read on each add: a vertical layout gives children MATCH_PARENT width, while a horizontal
     * one gives WRAP_CONTENT; height always wraps.
     */
    private fun params() = LinearLayout.LayoutParams(
        if (layout.orientation == LinearLayout.VERTICAL) MATCH_PARENT else WRAP_CONTENT,
        WRAP_CONTENT
    )

    fun add(editor: Editor) = editor.edit(this)

    /**
     * An empty view that takes all free space, pushing the following views to the end.
     */
    fun addFiller() = layout.addView(View(layout.context), LinearLayout.LayoutParams(0, 0, 1f))

    /**
     * Every add method adds the child view first and then runs block, so setLayoutWeight inside
     * the block finds this layout as its parent.
     */
    fun addLinearLayout(block: LinearLayoutBuilder.() -> Unit) =
        addChild(LinearLayoutBuilder(layout.context), params(), block)

    fun addFrameLayout(block: FrameLayoutBuilder.() -> Unit) =
        addChild(FrameLayoutBuilder(layout.context), params(), block)

    fun addRelativeLayout(block: RelativeLayoutBuilder.() -> Unit) =
        addChild(RelativeLayoutBuilder(layout.context), params(), block)

    fun addImageView(block: ImageViewBuilder.() -> Unit) =
        addChild(ImageViewBuilder(layout.context), params(), block)

    fun addTextView(block: TextViewBuilder.() -> Unit) =
        addChild(TextViewBuilder(layout.context), params(), block)

    /**
     * A plain View whose look and size come only from block.
     */
    fun addView(block: ViewBuilder.() -> Unit) =
        addChild(ViewBuilder(View(layout.context)), params(), block)

    fun addScrollView(block: ScrollViewBuilder.() -> Unit) =
        addChild(ScrollViewBuilder(layout.context), params(), block)

    fun addHorizontalScrollView(block: HorizontalScrollViewBuilder.() -> Unit) =
        addChild(HorizontalScrollViewBuilder(layout.context), params(), block)

    fun addSurfaceView(block: SurfaceViewBuilder.() -> Unit) =
        addChild(SurfaceViewBuilder(layout.context), params(), block)

    fun setOrientationHorizontal() {
        layout.orientation = LinearLayout.HORIZONTAL
    }

    fun setOrientationVertical() {
        layout.orientation = LinearLayout.VERTICAL
    }

    /**
     * Each gravity setter replaces the previous gravity; the setters do not combine.
     */
    fun setGravityBottom() {
        layout.gravity = Gravity.BOTTOM
    }

    fun setGravityCenterVertical() {
        layout.gravity = Gravity.CENTER_VERTICAL
    }

    fun setGravityCenterHorizontal() {
        layout.gravity = Gravity.CENTER_HORIZONTAL
    }
}
