/*
 * Drives whole games through the activity to check the usage events sent at start, the countdown
 * of the game of the day, the colour of its menu row, and the congratulation with its world rank.
 * It also covers a time server that can't be reached and servers that answer an error page.
 * Requests go to local servers started by StandIn.start(), or a replaced ProxySelector sends them
 * to a port where nothing listens or to a local proxy. DailyCountdown.day and endOfDay are shared
 * static state, cleared before and after each test, and worker threads are awaited by polling with
 * until while the main looper runs.
 */
package com.solleza.colors

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.solleza.colors.game.Playground
import com.solleza.colors.ui.Activity
import com.solleza.colors.ui.common.DailyGratulation
import com.solleza.colors.ui.controls.DailyControls
import com.solleza.colors.ui.menue.DailyCountdown
import com.solleza.framework.utils.LongPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import java.net.URL
import java.security.KeyStore
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import kotlin.concurrent.thread
import kotlin.math.abs

/**
 * Usage events and the game of the day against the stand-in servers of stubs/.
 */
@RunWith(RobolectricTestRunner::class)
class DailyTest : GameTest() {

    /**
     * Matches a running countdown such as 05:42:17.
     */
    private val time = Regex("\\d\\d:\\d\\d:\\d\\d")

    @Before
    fun reset() {
        // Lets worker threads of earlier tests finish before the shared day is cleared.
        Thread.sleep(300)
        // A zero endOfDay is what the tests wait on as "not fetched yet", so both values start
        // from zero.
        DailyCountdown.day = 0
        DailyCountdown.endOfDay = 0
    }

    @After
    fun clear() {
        // Cleared again so that the next test class doesn't inherit a day.
        DailyCountdown.day = 0
        DailyCountdown.endOfDay = 0
    }

    private fun start() = Game()

    private fun restart(game: Game): Game {
        // Takes the activity through its lifecycle to destroyed before the new one starts, so two
        // activities never react at once.
        game.controller.pause().stop().destroy()
        return Game()
    }

    /**
     * Waits in real time for worker threads, running the posted work meanwhile.
     */
    private fun until(game: Game, done: () -> Boolean) {
        // 80 rounds of 50 ms of sleep plus 100 ms of looper time; the final assert prints the
        // screen lines when done never became true.
        repeat(80) {
            if (done()) return
            Thread.sleep(50)
            game.frames(100)
        }
        assertTrue(game.lines().toString(), done())
    }

    private fun get(url: String) = URL(url).readText()

    /**
     * Counts exact matches of one event line, so callers compare counts before and after a start
     * rather than absolute numbers.
     */
    private fun events(line: String) = get("https://www.stats-host.example/events.txt").lines().count { it == line }

    /**
     * The first screen line that looks like a countdown, or the placeholder shown when no time is
     * known.
     */
    private fun countdown(game: Game) = game.lines().first { it.matches(time) || it == "--:--:--" }

    /**
     * For example, 01:02:03 gives 3600 + 120 + 3 = 3723.
     */
    private fun seconds(text: String) = text.split(":").map { it.toLong() }.let { it[0] * 3600 + it[1] * 60 + it[2] }

    /**
     * The game of the day row of the open menu (the daily controls show the same title beneath).
     */
    private fun row(game: Game) = Screen.shown(game.root).last { Screen.describe(it) == "Game of the day" }.parent as View

    private fun tap(game: Game, view: View) {
        view.performClick()
        game.frames()
    }

    /**
     * Reads the fill colour of the row background, which this cast needs to be a GradientDrawable.
     */
    private fun color(row: View) = (row.background.current as GradientDrawable).color!!.defaultColor

    /**
     * One preference per day under the daily prefix; 0 means no rank has been stored.
     */
    private fun rank(day: Long) = LongPreference("${Playground.dailyPrefix}-$day-rank", 0)

    @Test
    @Config(qualifiers = "fy-rNL")
    fun firstStartSendsFirstOpenAndLaterStartsOpen() {
        StandIn.start()
        // Counts are taken before the start because the event list keeps lines from earlier tests.
        val first = events("sokumo-1 fy_NL")
        val open = events("sokumo-2 fy_NL")
        val game = start()
        until(game) { events("sokumo-1 fy_NL") == first + 1 }
        val again = restart(game)
        // The second start adds a sokumo-2 line, and the next assert shows that it added no
        // further sokumo-1 line.
        until(again) { events("sokumo-2 fy_NL") == open + 1 }
        assertEquals(first + 1, events("sokumo-1 fy_NL"))
    }

    @Test
    fun gameOfTheDayCountsDownAndCongratulatesOnceSolved() {
        StandIn.start()
        val game = start()
        game.click("[image menu_white]")
        until(game) { countdown(game).matches(time) }
        val zone = ZoneId.of("Europe/Berlin")
        // The time server answers epoch seconds.
        val now = Instant.ofEpochSecond(get("https://www.countdown.example/time.php").toLong())
        val left = seconds(countdown(game))
        // The time left must be the seconds from now to the last whole second of the day in that
        // zone, within 2; at 23:00:00 that is 3599.
        assertTrue("$left", abs(now.atZone(zone).with(LocalTime.MAX).toEpochSecond() - now.epochSecond - left) <= 2)
        // Waiting for a lower value proves that the countdown ticks.
        until(game) { seconds(countdown(game)) < left }
        val day = DailyCountdown.day
        // The day number counts the days from a fixed first day to today in the same zone.
        assertEquals(ChronoUnit.DAYS.between(LocalDate.of(2026, 5, 1), now.atZone(zone).toLocalDate()), day)
        // An unsolved day shows a white row.
        assertEquals(game.activity.getColor(R.color.white), color(row(game)))

        tap(game, row(game))
        assertEquals("daily-$day", Playground.current)
        assertTrue(Activity.controls.get() is DailyControls)
        assertTrue(game.lines().containsAll(listOf("Game of the day", "[image menu_white]")))
        game.solve()
        assertEquals(1L, Playground.stars.get())
        // The rank is fetched on a worker thread, so the test waits until it is both stored and
        // shown.
        until(game) { rank(day).get() > 0 && game.lines().contains(": ${rank(day).get()}") }
        assertTrue(game.lines().containsAll(listOf("[image smile]", "Congratulations!", "Game", ": $day", "World rank")))

        game.click("[image menu_white]")
        // Once solved, the row switches to the solved colour, and a tap shows the congratulation
        // again with the stored rank.
        assertEquals(game.activity.getColor(R.color.solved), color(row(game)))
        tap(game, row(game))
        assertTrue(game.lines().containsAll(listOf("Congratulations!", ": $day", ": ${rank(day).get()}")))
    }

    @Test
    fun withoutTimeServerTheRowShowsNoTimeAndATapDoesNothing() {
        // Whether or not a stand-in listens, every request of this JVM goes to a port where
        // nothing listens, as when the time server can't be reached.
        val nothing = ServerSocket(0).use { it.localPort }
        // The default selector is JVM-wide, so it is put back in finally.
        val direct = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI?) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", nothing)))
            override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) {}
        })
        try {
            reset()
            val game = start()
            game.click("[image menu_white]")
            // The failed request answers its default 0: the day of 1 January 1970 has ended.
            until(game) { DailyCountdown.endOfDay != 0L }
            // An end of day below 86400 lies within the first day after the epoch.
            assertTrue(DailyCountdown.endOfDay < 86400)
            assertEquals("--:--:--", countdown(game))
            tap(game, row(game))
            // The tap leaves the player board loaded.
            assertEquals("player-0", Playground.current)
            assertTrue(game.lines().containsAll(listOf("[image close]", "--:--:--")))
        } finally {
            ProxySelector.setDefault(direct)
        }
    }

    @Test
    fun anErrorPageFromTheServersLeavesTimeAndRankUnknown() {
        // A proxy for the time and rank servers that ends each tunnel itself, with the stand-in's
        // certificate, and answers an error page as a failing server does.
        val password = "changeit".toCharArray()
        // The proxy presents the key from this keystore, so the client accepts the tunnel it ends
        // itself.
        val keys = KeyStore.getInstance("JKS").apply { File("target/stand-in.jks").inputStream().use { load(it, password) } }
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }.keyManagers, null, null)
        val proxy = ServerSocket(0)
        val rankPages = AtomicInteger()
        thread {
            // runCatching keeps the loop alive after a failed connection; closing the socket makes
            // accept throw and ends the loop.
            while (!proxy.isClosed) runCatching {
                proxy.accept().use { plain ->
                    val connect = plain.getInputStream().bufferedReader()
                    // The first line of a tunnel request names the target host.
                    val host = connect.readLine()
                    // Reads up to the blank line that ends the headers.
                    while (connect.readLine()?.isNotEmpty() == true) continue
                    // After it confirms the tunnel, the same socket is wrapped in TLS on the
                    // server side.
                    plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                    (ssl.socketFactory.createSocket(plain, null, plain.port, false) as SSLSocket).use { tls ->
                        tls.useClientMode = false
                        val request = tls.getInputStream().bufferedReader()
                        // The request itself is drained and ignored; every path gets the same
                        // page.
                        while (request.readLine()?.isNotEmpty() == true) continue
                        val page = "<html>Service unavailable</html>"
                        // A 200 status whose body is an HTML page instead of the value the app
                        // reads.
                        tls.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: ${page.length}\r\nConnection: close\r\n\r\n$page".toByteArray())
                    }
                    // Counted only after the page is written, so a count above zero means a rank
                    // page was served.
                    if (host.contains("stats.example")) rankPages.incrementAndGet()
                }
            }
        }
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Collects exceptions from worker threads so that a crash while reading the page fails the
        // test.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        val direct = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            // Only the rank and time hosts go through the proxy; all other requests connect
            // directly.
            override fun select(uri: URI?) = listOf(if (uri?.host == "stats.example" || uri?.host == "www.countdown.example") Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", proxy.localPort)) else Proxy.NO_PROXY)
            override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) {}
        })
        try {
            val game = start()
            game.click("[image menu_white]")
            until(game) { DailyCountdown.endOfDay != 0L }
            assertEquals("--:--:--", countdown(game))
            // Loads a day and shows the congratulation directly, which requests the rank.
            Playground.loadDaily(5)
            Activity.overlay.set(DailyGratulation())
            until(game) { rankPages.get() > 0 }
            // Gives the worker time to finish with the page before the results are checked.
            Thread.sleep(300)
            game.frames()
            assertEquals(listOf<Throwable>(), crashes)
            assertEquals(0L, rank(5).get())
            assertTrue(game.lines().containsAll(listOf("World rank", ": 0")))
        } finally {
            ProxySelector.setDefault(direct)
            Thread.setDefaultUncaughtExceptionHandler(handler)
            // Closing the socket ends the proxy thread's loop.
            proxy.close()
        }
    }

    @Test
    fun rankIsFetchedOncePerDayAndKept() {
        StandIn.start()
        var game = start()
        // Loads the day, shows the congratulation, waits until the rank is stored and shown, and
        // returns it.
        fun congratulate(day: Long): Long {
            Playground.loadDaily(day)
            Activity.overlay.set(DailyGratulation())
            until(game) { rank(day).get() > 0 && game.lines().contains(": ${rank(day).get()}") }
            Thread.sleep(300)
            return rank(day).get()
        }
        // Each call of the stand-in's counter answers one more.
        fun calls() = get("https://stats.example/counter.php?name=sokumo-rank-1").toLong()
        val first = congratulate(1)
        // calls() counts itself each time, so this is the counter value after the first rank
        // fetch.
        val called = calls()
        // Showing the same day again, in the same run and after a restart, reuses the stored rank;
        // the counter is then one higher only because of calls() itself.
        assertEquals(first, congratulate(1))
        game = restart(game)
        assertEquals(first, congratulate(1))
        assertEquals(called + 1, calls())
        // A new day fetches its own rank and leaves the rank of day 1 as it was.
        assertTrue(congratulate(2) > 0)
        assertEquals(first, rank(1).get())
    }

    @Test
    fun congratulationIsNotShownTwice() {
        StandIn.start()
        val game = start()
        // Today's game, as a countdown that has fetched an end of day an hour ahead has it.
        DailyCountdown.endOfDay = Instant.now().epochSecond + 3600
        // Created after endOfDay is set; the next line loads the day that it leaves in
        // DailyCountdown.day.
        DailyCountdown()
        Playground.loadDaily(DailyCountdown.day)
        game.frames()
        game.solve()
        until(game) { Activity.overlay.get() is DailyGratulation }
        val shown = Activity.overlay.get()
        // The first stone whose text lacks ,f is dragged onto its own field twice; the overlay
        // must stay the very same instance.
        val stone = Playground.board.stones.first { !it.toString(true).contains(",f") }.field.location
        repeat(2) { game.drag(stone, stone) }
        assertSame(shown, Activity.overlay.get())
    }
}
