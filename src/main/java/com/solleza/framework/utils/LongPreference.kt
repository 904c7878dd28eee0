/*
 * A Long kept in shared preferences under key. Each set writes with apply, then tells listeners
 * the new value.
 */
package com.solleza.framework.utils

import com.solleza.framework.events.LongNotifier

class LongPreference(private val key: String, private val default: Long) : LongNotifier(default) {

    override fun get() = preferences.getLong(key, default)

    override fun set(value: Long) {
        preferences.edit().putLong(key, value).apply()
        notifyListeners(value)
    }

    /**
     * For example, 5 stored plus 3 sets and announces 8.
     */
    fun increase(amount: Long) = set(get() + amount)

    fun decrease(amount: Long) = set(get() - amount)
}
