package com.solleza.colors

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solleza.colors.game.Playground
import com.solleza.framework.graphics.SurfaceView
import org.robolectric.Shadows.shadowOf

/**
 * What a person sees: the shown views in drawing order, texts by their text, images by their
 * drawable's name and the board surface by its board.
 */
object Screen {

    fun shown(root: View): List<View> =
        if (!root.isShown) listOf()
        else listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shown(group.getChildAt(it)) } } ?: listOf())

    fun describe(view: View): String? = when (view) {
        is TextView -> view.text.toString().takeIf { it.isNotEmpty() }
        is ImageView -> view.drawable?.let { drawable ->
            val id = shadowOf(drawable).createdFromResId
            "[image ${if (id > 0) view.resources.getResourceEntryName(id) else "bitmap"}]"
        }
        is SurfaceView -> "[board ${Playground.current}: ${Playground.board}]"
        else -> null
    }

    fun lines(root: View) = shown(root).mapNotNull { describe(it) }

    /**
     * The shown view described by the given text, e.g. "Level" or "[image next]".
     */
    fun find(root: View, text: String): View = shown(root).first { describe(it) == text }

    /**
     * Clicks the view or the nearest parent that takes clicks.
     */
    fun click(root: View, text: String) {
        var view: View = find(root, text)
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }
}
