package com.solleza.framework.utils

import android.content.Context
import android.content.SharedPreferences
import com.solleza.framework.App

/**
 * The app's shared preferences, looked up on each use: preferences may be created before any
 * activity has set App.context.
 */
internal val preferences: SharedPreferences
    get() = App.context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
