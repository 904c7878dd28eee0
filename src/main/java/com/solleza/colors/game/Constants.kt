/*
 * Shared string constants naming a fixed state, the axes, the sides and None.
 */
package com.solleza.colors.game

const val Fixed = "Fixed"
const val Horizontal = "Horizontal"
const val Vertical = "Vertical"
const val Right = "Right"
const val Left = "Left"
const val Bottom = "Bottom"
const val Top = "Top"
const val None = "None"
