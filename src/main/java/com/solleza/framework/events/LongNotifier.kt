/*
 * Holds a Long; increase sets get() plus one, so subclass overrides apply.
 */
package com.solleza.framework.events

open class LongNotifier(value: Long) : Notifier<Long>(value) {

    fun increase() = set(get() + 1)
}
