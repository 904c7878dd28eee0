package com.solleza.framework

import android.content.Context

/**
 * Holds the application context for code that has no view or activity at hand.
 */
object App {

    lateinit var context: Context

    fun getColor(id: Int): Int = context.getColor(id)

    fun getString(id: Int): String = context.getString(id)
}
