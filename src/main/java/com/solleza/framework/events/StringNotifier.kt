/*
 * A notifier whose value is a String; StringPreference builds on it.
 */
package com.solleza.framework.events

open class StringNotifier(value: String) : Notifier<String>(value)
