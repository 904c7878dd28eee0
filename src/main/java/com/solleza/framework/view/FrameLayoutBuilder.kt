package com.solleza.framework.view

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

/**
 * Builds a FrameLayout; children fill it unless sized otherwise.
 */
class FrameLayoutBuilder(context: Context) : ViewBuilder(FrameLayout(context)) {

    interface Editor : BuilderScope {
        fun edit(target: FrameLayoutBuilder)
    }

    private val frame get() = androidView as FrameLayout

    /**
     * Receivers added on this frame while an editor fills it; the next replace stops them.
     */
    private val editorReceivers = mutableListOf<Receiver<*>>()
    private var editing = 0

    private fun params() = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

    fun addLinearLayout(block: LinearLayoutBuilder.() -> Unit) =
        addChild(LinearLayoutBuilder(frame.context), params(), block)

    fun addFrameLayout(block: FrameLayoutBuilder.() -> Unit) =
        addChild(FrameLayoutBuilder(frame.context), params(), block)

    fun addRelativeLayout(block: RelativeLayoutBuilder.() -> Unit) =
        addChild(RelativeLayoutBuilder(frame.context), params(), block)

    fun addImageView(block: ImageViewBuilder.() -> Unit) =
        addChild(ImageViewBuilder(frame.context), params(), block)

    fun addTextView(block: TextViewBuilder.() -> Unit) =
        addChild(TextViewBuilder(frame.context), params(), block)

    fun addScrollView(block: ScrollViewBuilder.() -> Unit) =
        addChild(ScrollViewBuilder(frame.context), params(), block)

    fun addHorizontalScrollView(block: HorizontalScrollViewBuilder.() -> Unit) =
        addChild(HorizontalScrollViewBuilder(frame.context), params(), block)

    /**
     * Drops the views and the receivers the previous editor added, then lets editor fill the
     * frame. Receivers added on this frame outside an editor (the one that calls replace) stay.
     */
    fun replace(editor: Editor) {
        frame.removeAllViews()
        stopChildBuilders()
        editorReceivers.forEach { it.stop() }
        editorReceivers.clear()
        editing++
        try {
            editor.edit(this)
        } finally {
            editing--
        }
    }

    override fun keepReceiver(receiver: Receiver<*>) {
        if (editing > 0) editorReceivers += receiver else super.keepReceiver(receiver)
    }

    override fun stopReceivers() {
        editorReceivers.forEach { it.stop() }
        editorReceivers.clear()
        super.stopReceivers()
    }
}
