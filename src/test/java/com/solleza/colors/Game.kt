package com.solleza.colors

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import com.solleza.colors.game.Playground
import com.solleza.colors.ui.Activity
import com.solleza.framework.graphics.IntPosition
import com.solleza.framework.graphics.SurfaceView
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import kotlin.math.min

/**
 * Plays the game the way a person does: starts the launcher activity, touches the board and taps
 * what the screen shows.
 */
class Game(intent: Intent = Intent(Intent.ACTION_MAIN)) {

    val controller: ActivityController<Activity> = Robolectric.buildActivity(Activity::class.java, intent).setup()
    val activity: Activity get() = controller.get()
    val root get() = activity.window.decorView

    init {
        started += this
        frames()
    }

    fun frames(milliseconds: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds))

    fun lines() = Screen.lines(root)

    fun click(text: String) {
        Screen.click(root, text)
        frames()
    }

    fun touch(location: IntPosition, action: Int) {
        val surface = Screen.shown(root).first { it is SurfaceView }
        val position = Playground.board.getPosition(location)
        val unit = min(surface.width, surface.height)
        val x = surface.width / 2f + position.x * unit
        val y = surface.height / 2f - position.y * unit
        val time = SystemClock.uptimeMillis()
        surface.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }

    /**
     * Drags whatever stands on one field and drops it on the centre of another.
     */
    fun drag(from: IntPosition, to: IntPosition) {
        touch(from, MotionEvent.ACTION_DOWN)
        touch(to, MotionEvent.ACTION_MOVE)
        touch(to, MotionEvent.ACTION_UP)
        frames()
    }

    /**
     * Moves every stone to its solution field by drags, parking a stone on a free field of its
     * row or column when it stands on another's solution.
     */
    fun solve() {
        val board = Playground.board
        repeat(100) {
            val wrong = board.stones.filter { it.field.location != it.solution }
            val stone = wrong.firstOrNull { board.getField(it.solution)!!.stone == null }
            if (stone != null) {
                drag(stone.field.location, stone.solution)
            } else if (wrong.isNotEmpty()) {
                val blocked = wrong.first()
                val free = board.fields.first { it.stone == null && (blocked.field.location.x == it.location.x || blocked.field.location.y == it.location.y) }
                drag(blocked.field.location, free.location)
            }
        }
    }

    companion object {
        private val started = mutableListOf<Game>()

        /**
         * Ends the activities still running, so they stop listening to the game's shared state.
         */
        fun endAll() {
            started.filter { !it.activity.isDestroyed }.forEach { it.controller.pause().stop().destroy() }
            started.clear()
        }
    }
}

/**
 * Tests that start games extend this, so the activities of each test end with it.
 */
abstract class GameTest {

    @After
    fun endGames() = Game.endAll()
}
