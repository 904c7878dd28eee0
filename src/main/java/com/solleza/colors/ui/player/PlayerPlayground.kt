package com.solleza.colors.ui.player

import com.solleza.colors.game.Playground

/**
 * The player's playground is the game's own playground.
 */
typealias PlayerPlayground = Playground.Companion
