/*
 * Base for screens in MainActivity's content frame; onHeaderButtonClicked returns the page that
 * ActivityHeader shows next.
 */
package com.solleza.colors.ui.common

import com.solleza.framework.view.FrameLayoutBuilder

abstract class Page : FrameLayoutBuilder.Editor
{
    abstract fun onHeaderButtonClicked(): Page
}
