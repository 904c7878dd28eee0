/*
 * Holds one shared SoundPool plus a fixed set of preloaded effects, each played through the Player
 * wrapper. Playback is gated by the persisted "sound" preference and scaled by a global
 * systemVolume times each track's own volume. Declaration order matters: soundPool must exist
 * before the Player fields load into it.
 */
package com.solleza.colors.ui.common

import android.media.AudioAttributes
import android.media.SoundPool
import com.solleza.colors.R
import com.solleza.framework.App
import com.solleza.framework.utils.BooleanPreference

object Sound {

    class Player(id: Int, val trackVolume: Float) {

        /**
         * Loading starts at construction, so each Player must be created after soundPool is
         * initialised.
         */
        val content = soundPool.load(App.context, id, 1)

        fun play() {
            if (enabled.get()) {
                // For success: 1f system volume × 0.7f track volume gives 0.7f on both channels.
                val actualVolume = systemVolume * trackVolume
                soundPool.play(
                    content,
                    actualVolume, actualVolume, 1, 0, 1f
                )
            }
        }
    }

    var soundAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()

    /**
     * At most 4 effects play at once.
     */
    val soundPool = SoundPool.Builder().setMaxStreams(4).setAudioAttributes(soundAttributes).build()

    val popp = Player(R.raw.popping, 1f)
    val move = Player(R.raw.slide, 1f)
    val success = Player(R.raw.success, 0.7f)
    val silent = Player(R.raw.silent, 0.9f)

    var systemVolume = 1f

    val enabled = BooleanPreference("sound", true)
}
