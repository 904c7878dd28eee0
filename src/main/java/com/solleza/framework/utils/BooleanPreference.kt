/*
 * A Boolean kept in shared preferences under key. set writes with apply and notifies listeners,
 * and switch flips the stored value.
 */
package com.solleza.framework.utils

import com.solleza.framework.events.BooleanNotifier

class BooleanPreference(private val key: String, private val default: Boolean) : BooleanNotifier(default) {

    override fun get() = preferences.getBoolean(key, default)

    override fun set(value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
        notifyListeners(value)
    }

    fun switch() = set(!get())
}
