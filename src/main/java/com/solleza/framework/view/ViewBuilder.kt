package com.solleza.framework.view

import android.graphics.drawable.StateListDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.solleza.framework.events.Notifier

/**
 * Where `target { ... }` may be written: in editors and activities. The block runs on the
 * builder itself, with the builder's own type as receiver.
 */
interface BuilderScope {
    operator fun <B : ViewBuilder> B.invoke(block: B.() -> Unit) = block()
}

/**
 * Builds and changes one Android view in code. Sizes in dp are turned into pixels with the
 * display metrics.
 */
open class ViewBuilder(internal val androidView: View) {

    interface Editor : BuilderScope {
        fun edit(target: ViewBuilder)
    }

    private val receivers = mutableListOf<Receiver<*>>()
    private val childBuilders = mutableListOf<ViewBuilder>()
    private var watchingDetach = false

    fun add(editor: Editor) = editor.edit(this)

    /**
     * Runs block with the notifier's value now and on every change, always on the main thread,
     * until the view leaves the window or its frame is replaced.
     */
    fun <T> addReceiver(notifier: Notifier<T>, block: (T) -> Unit) {
        val receiver = Receiver(notifier, block)
        keepReceiver(receiver)
        watchDetach()
        notifier.addListener(receiver.listener)
        receiver.listener(notifier.get())
    }

    /**
     * In a LinearLayout the view gets this share of the free space along the layout's
     * orientation; elsewhere a weight means nothing.
     */
    fun setLayoutWeight(weight: Float) {
        val params = androidView.layoutParams as? LinearLayout.LayoutParams ?: return
        params.weight = weight
        if ((androidView.parent as LinearLayout).orientation == LinearLayout.VERTICAL) {
            params.height = 0
        } else {
            params.width = 0
        }
        androidView.layoutParams = params
    }

    fun setWidthDP(dp: Int) = setSize(getPixelFromDP(dp).toInt(), null)

    fun setHeightDP(dp: Int) = setSize(null, getPixelFromDP(dp).toInt())

    fun setSizeDP(dp: Int) = getPixelFromDP(dp).toInt().let { setSize(it, it) }

    fun setWidthMatchParent() = setSize(MATCH_PARENT, null)

    fun setHeightMatchParent() = setSize(null, MATCH_PARENT)

    fun setSizeMatchParent() = setSize(MATCH_PARENT, MATCH_PARENT)

    fun setPaddingsDP(left: Int, top: Int, right: Int, bottom: Int) = androidView.setPadding(
        getPixelFromDP(left).toInt(), getPixelFromDP(top).toInt(),
        getPixelFromDP(right).toInt(), getPixelFromDP(bottom).toInt()
    )

    fun setPaddingsDP(horizontal: Int, vertical: Int) =
        setPaddingsDP(horizontal, vertical, horizontal, vertical)

    fun setMarginsDP(left: Int, top: Int, right: Int, bottom: Int) = setMarginsPX(
        getPixelFromDP(left).toInt(), getPixelFromDP(top).toInt(),
        getPixelFromDP(right).toInt(), getPixelFromDP(bottom).toInt()
    )

    fun setMarginsDP(horizontal: Int, vertical: Int) =
        setMarginsDP(horizontal, vertical, horizontal, vertical)

    fun setMarginsPX(left: Int, top: Int, right: Int, bottom: Int) {
        val params = androidView.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(left, top, right, bottom)
        androidView.layoutParams = params
    }

    fun setBackgroundColorId(colorId: Int) = androidView.setBackgroundColor(getColorFromID(colorId))

    fun setBackgroundGradient(block: GradientBuilder.() -> Unit) {
        androidView.background = GradientBuilder(this).apply(block).gradientDrawable
    }

    fun setStateListBackground(block: StateListDrawable.() -> Unit) {
        androidView.background = StateListDrawable().apply(block)
    }

    fun getPixelFromDP(dp: Int): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), androidView.resources.displayMetrics
    )

    fun getCornerRadii(radius: Float) = FloatArray(8) { radius }

    fun getColorFromID(colorId: Int) = ContextCompat.getColor(androidView.context, colorId)

    fun setOnClickListener(block: () -> Unit) = androidView.setOnClickListener { block() }

    /**
     * False keeps the view's space (INVISIBLE); setVisibleGone frees it.
     */
    var visible: Boolean
        get() = androidView.visibility == View.VISIBLE
        @JvmName("setVisibleProperty") set(value) = setVisible(value)

    fun setVisible(visible: Boolean) {
        androidView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setVisibleGone() {
        androidView.visibility = View.GONE
    }

    /**
     * Adds child's view to this builder's view group and then runs block on it.
     */
    internal fun <B : ViewBuilder> addChild(child: B, params: ViewGroup.LayoutParams, block: B.() -> Unit) {
        (androidView as ViewGroup).addView(child.androidView, params)
        childBuilders += child
        child.block()
    }

    internal open fun keepReceiver(receiver: Receiver<*>) {
        receivers += receiver
    }

    /**
     * Stops the receivers of this builder and of every builder below it.
     */
    internal open fun stopReceivers() {
        receivers.forEach { it.stop() }
        receivers.clear()
        stopChildBuilders()
    }

    internal fun stopChildBuilders() {
        childBuilders.forEach { it.stopReceivers() }
        childBuilders.clear()
    }

    private fun setSize(width: Int?, height: Int?) {
        val params = androidView.layoutParams
        if (width != null) params.width = width
        if (height != null) params.height = height
        androidView.layoutParams = params
    }

    /**
     * Receivers are often added before the view is attached, so only a detach that follows an
     * attach stops them.
     */
    private fun watchDetach() {
        if (watchingDetach) return
        watchingDetach = true
        androidView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            var attached = androidView.isAttachedToWindow

            override fun onViewAttachedToWindow(v: View) {
                attached = true
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (attached) stopReceivers()
                attached = false
            }
        })
    }
}

/**
 * One addReceiver registration. Values set on other threads are handed to the main thread.
 */
internal class Receiver<T>(private val notifier: Notifier<T>, private val block: (T) -> Unit) {

    private var active = true

    val listener: (T) -> Unit = { value ->
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(value)
        } else {
            Handler(Looper.getMainLooper()).post { deliver(value) }
        }
    }

    private fun deliver(value: T) {
        if (active) block(value)
    }

    fun stop() {
        active = false
        notifier.removeListener(listener)
    }
}
