/*
 * Pairs a level's index with its content string as plain immutable data.
 */
package com.solleza.colors.ui.player

class Level(val index: Int, val content: String)
