/*
 * A String kept in shared preferences under key. set stores it with apply and notifies listeners.
 */
package com.solleza.framework.utils

import com.solleza.framework.events.StringNotifier

class StringPreference(private val key: String, private val default: String) : StringNotifier(default) {

    /**
     * getString's result is nullable, so default also covers null.
     */
    override fun get(): String = preferences.getString(key, default) ?: default

    override fun set(value: String) {
        preferences.edit().putString(key, value).apply()
        notifyListeners(value)
    }
}
