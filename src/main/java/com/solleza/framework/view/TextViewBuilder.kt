/*
 * Wraps a TextView for builder blocks. Text may be set as a string, a resource id or styled spans,
 * and the text property reads it back as a plain string.
 */
package com.solleza.framework.view

import android.content.Context
import android.text.SpannableString
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

/**
 * Builds a TextView. Colours, fonts and texts are given as resource ids, sizes in sp.
 */
class TextViewBuilder(context: Context) : ViewBuilder(TextView(context)) {

    private val textView get() = androidView as TextView

    var text: String
        get() = textView.text.toString()
        /**
         * JvmName avoids a clash with setText(String), which this setter then calls.
         */
        @JvmName("setTextProperty") set(value) = setText(value)

    fun setText(text: String) {
        textView.text = text
    }

    fun setTextId(textId: Int) = textView.setText(textId)

    fun setSpannableText(text: SpannableString) {
        textView.text = text
    }

    fun setTextColorID(colorId: Int) = textView.setTextColor(getColorFromID(colorId))

    /**
     * Sizes are in scaled sp, so the user's font-size setting enlarges the text.
     */
    fun setTextSizeSP(size: Int) = textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())

    fun setFontId(fontId: Int) {
        textView.typeface = ResourcesCompat.getFont(textView.context, fontId)
    }

    fun setGravityCenter() {
        textView.gravity = Gravity.CENTER
    }
}
