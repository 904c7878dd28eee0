package com.solleza.colors.ui.menue

import com.solleza.colors.ui.common.Request
import com.solleza.framework.events.LongNotifier
import com.solleza.framework.utils.Logger
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import kotlin.concurrent.thread

/**
 * Shows the time left until endOfDay as HH:MM:SS; day and endOfDay live in the companion, so all
 * instances share them.
 */
class DailyCountdown {
    companion object {
        var day: Long = 0
        var endOfDay: Long = 0
    }

    val zone: ZoneId = ZoneId.of("Europe/Berlin")

    /**
     * Until a count has fetched endOfDay, this yields "--:--:--".
     */
    var value: String = calculate()

    var update = LongNotifier(0)

    fun count() {
        Logger.info(this, "DailyCountdown:${update.get()}")
        thread {
            if (currentCountDown <= 0) {
                // The server's epoch seconds are moved to the last instant of that day in Berlin,
                // so the countdown ends at 23:59:59 local time. A body that is no number counts as 0,
                // as a failed request does.
                endOfDay = Instant.ofEpochSecond(Request("https://www.countdown.example/time.php", "0").get().toLongOrNull() ?: 0L)
                    .atZone(zone)
                    .with(LocalTime.MAX)
                    .toInstant().epochSecond
                if (currentCountDown <=0)
                    // If the fetched day has already ended, the update waits 5 s.
                    Thread.sleep(5000)
            } else {
                // Otherwise each tick publishes after about 100 ms.
                Thread.sleep(100)
            }
            value = calculate()
            update.increase()
        }
    }

    val currentTime get() = Date().time / 1000

    val currentCountDown get() = endOfDay - currentTime

    fun calculate(): String {
        var timeInSeconds = currentCountDown
        if (timeInSeconds <= 0) {
            // An expired countdown resets day to 0.
            day = 0
            return "--:--:--"
        }
        // days elapsed since the fixed start date, measured in the Berlin time zone
        day = ChronoUnit.DAYS.between(Instant.ofEpochSecond(1777586400).atZone(zone), Instant.ofEpochSecond(endOfDay).atZone(zone))
        // Example: 3725 s gives 1 h, 2 min, 5 s, so "01:02:05". Hours are not capped at 24.
        val hours = timeInSeconds / 3600
        timeInSeconds -= hours * 3600
        val minutes = timeInSeconds / 60
        timeInSeconds -= minutes * 60
        val seconds = timeInSeconds
        return "${format(hours)}:${format(minutes)}:${format(seconds)}"
    }

    fun format(value: Long) = if (value < 10) "0$value" else "$value"
}
