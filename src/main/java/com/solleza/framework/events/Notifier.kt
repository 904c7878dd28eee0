package com.solleza.framework.events

/**
 * A value that tells its listeners about every set. Listeners run on the thread that calls set;
 * they may set other notifiers while being notified.
 */
open class Notifier<T>(private var value: T) {

    private val listeners = mutableListOf<(T) -> Unit>()

    open fun get(): T = value

    open fun set(value: T) {
        this.value = value
        notifyListeners(value)
    }

    protected fun notifyListeners(value: T) {
        synchronized(listeners) { listeners.toList() }.forEach { it(value) }
    }

    fun contains(value: T): Boolean = get() == value

    fun addListener(listener: (T) -> Unit) {
        synchronized(listeners) { listeners.add(listener) }
    }

    fun removeListener(listener: (T) -> Unit) {
        synchronized(listeners) { listeners.remove(listener) }
    }
}
