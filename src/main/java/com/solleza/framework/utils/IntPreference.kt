/*
 * An Int kept in shared preferences under key. get reads the store on each call and falls back to
 * default when the key is absent.
 */
package com.solleza.framework.utils

import com.solleza.framework.events.IntNotifier

class IntPreference(private val key: String, private val default: Int) : IntNotifier(default) {

    override fun get() = preferences.getInt(key, default)

    override fun set(value: Int) {
        preferences.edit().putInt(key, value).apply()
        notifyListeners(value)
    }
}
