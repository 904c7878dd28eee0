package com.solleza.colors

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.solleza.colors.ui.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host's part of the start command: starts the launcher activity as Android would (with the
 * board link given as -Dlink=..., if any), runs it for a second and prints the screen.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        StandIn.start()
        val intent = Intent(Intent.ACTION_MAIN)
        System.getProperty("link")?.takeIf { it.isNotEmpty() }?.let {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(it)
        }
        val activity = Robolectric.buildActivity(Activity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println(Screen.lines(activity.window.decorView).joinToString("\n", "----- screen -----\n", "\n------------------"))
    }
}
