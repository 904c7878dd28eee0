package com.solleza.framework.view

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ScrollView

/**
 * Builds a vertically scrolling ScrollView around one full-width child.
 */
class ScrollViewBuilder(context: Context) : ViewBuilder(ScrollView(context)) {

    fun addLinearLayout(block: LinearLayoutBuilder.() -> Unit) = addChild(
        LinearLayoutBuilder(androidView.context), FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT), block
    )

    /**
     * A ScrollView always scrolls vertically; there is nothing to change.
     */
    fun setOrientationVertical() {}
}

/**
 * Builds a HorizontalScrollView around one child.
 */
class HorizontalScrollViewBuilder(context: Context) : ViewBuilder(HorizontalScrollView(context)) {

    fun addLinearLayout(block: LinearLayoutBuilder.() -> Unit) = addChild(
        LinearLayoutBuilder(androidView.context), FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT), block
    )
}
