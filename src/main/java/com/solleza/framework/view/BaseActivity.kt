package com.solleza.framework.view

import android.os.Bundle
import android.view.Window
import androidx.activity.ComponentActivity
import com.solleza.framework.App

/**
 * An activity whose layout is built in code: setup and then createLayout fill a root frame,
 * which becomes the content view.
 */
abstract class BaseActivity : ComponentActivity(), BuilderScope {

    override fun onCreate(savedInstanceState: Bundle?) {
        App.context = applicationContext
        super.onCreate(savedInstanceState)
        val root = FrameLayoutBuilder(this)
        setup(root)
        createLayout(root)
        setContentView(root.androidView)
    }

    abstract fun setup(target: FrameLayoutBuilder)

    abstract fun createLayout(target: FrameLayoutBuilder)

    fun setStatusBarColor(window: Window, color: Int) {
        window.statusBarColor = color
    }
}
