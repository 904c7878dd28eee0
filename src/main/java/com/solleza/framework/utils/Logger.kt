package com.solleza.framework.utils

import android.util.Log

/**
 * Writes to android.util.Log, tagged with the simple class name of the source.
 */
object Logger {

    fun info(source: Any, message: String) {
        Log.i(source.javaClass.simpleName, message)
    }

    fun error(source: Any, message: String) {
        Log.e(source.javaClass.simpleName, message)
    }
}
