/*
 * A notifier whose value is a Boolean; BooleanPreference builds on it.
 */
package com.solleza.framework.events

open class BooleanNotifier(value: Boolean) : Notifier<Boolean>(value)
