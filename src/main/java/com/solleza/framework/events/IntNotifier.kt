/*
 * A notifier whose value is an Int; IntPreference builds on it.
 */
package com.solleza.framework.events

open class IntNotifier(value: Int) : Notifier<Int>(value)
