/*
 * Turns millisecond durations into zero-padded HH:MM:SS strings. Each formatter takes whole hours,
 * then total minutes minus those already counted in the hours, then total seconds minus those
 * already counted in the minutes, using TimeUnit conversions that truncate. formatTime returns a
 * fixed zero string for zero or negative input. formatTimeLeft and formatTimeDifference format
 * total minus current, and formatTimeLeft appends a suffix. Hours are not wrapped at 24, so 100
 * hours prints as 100.
 */
package uk.co.welvonia.glassboxx.playback.notification

import java.util.concurrent.TimeUnit

object TimeFormatter {
    /**
     * Formats a time value in milliseconds into a string.
     */
    private fun formatDuration(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutesLeft = TimeUnit.MILLISECONDS.toMinutes(millis)
        val minutes =
            TimeUnit.MINUTES.toMillis(minutesLeft)
        // Example: 3,725,000 ms gives hours 1, minutes 62 - 60 = 2 and seconds 3725 - 3720 = 5, so
        // "01:02:05".
        return String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millis),
            TimeUnit.MILLISECONDS.toMinutes(millis) -
                    TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(millis)
                    ),
            TimeUnit.MILLISECONDS.toSeconds(millis) -
                    TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millis)
                    )
        )
    }

    fun formatTime(millis: Long): String {
        // Zero and negative values skip the formatter and yield "00:00:00".
        return if (millis > 0)
            formatDuration(millis)
        else{
            "00:00:00"
        }
    }

    /**
     * Formats the time between current and total as HH:MM:SS,
     * followed by " left in track".
     */

    fun formatTimeLeft(total: Long, current: Long): String {
        // If current passes total, diff is negative and the truncated fields carry minus signs,
        // e.g. -61000 gives "00:-1:-1".
        val diff = total - current
        val seconds = diff / 1000
        val days = seconds / 60 / 60 / 24
        val left = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(diff),
            TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(diff)
            ),
            TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(diff)
            )
        )
        return "$left left in track"
    }

    /**
     * Uses the same layout as formatTime, but with no guard for zero or negative input.
     */
    fun formatClock(total: Long): String {
        val left = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(total),
            TimeUnit.MILLISECONDS.toMinutes(total) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(total)
            ),
            TimeUnit.MILLISECONDS.toSeconds(total) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(total)
            )
        )
        return left
    }

    fun formatTimeDifference(total: Long, current: Long): String {
        val diff = total - current
        val seconds = diff / 1000
        val days = seconds / 60 / 60 / 24
        return String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(diff),
            TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(diff)
            ),
            TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(diff)
            )
        )
    }
}
