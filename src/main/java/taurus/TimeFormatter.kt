/*
 * Turns a millisecond timestamp into a short display label by comparing its calendar fields with
 * the current time from ThreadManager. A time on the same calendar day reads as just now when it
 * is under two clock minutes away, or otherwise as today plus a 24-hour time. Any other day gets a
 * numeric date with year and time. When DateUtils formatting throws, a relative span string is
 * used instead.
 */
package taurus

import android.text.format.DateUtils
import java.util.Calendar

object TimeFormatter {
    private const val MILLIS_PER_DAY = 86400000L
    private const val MILLIS_PER_HOUR = 3600000L
    private const val MILLIS_PER_MINUTE = 60000L

    fun formatTime(time: Long): String {
        val context = AppContext.getApplication()!!
        var _time = time
        var time_value = CalendarProxy.getCalendar()
        time_value.setTimeInMillis(_time)

        //target time
        val year = time_value.get(Calendar.YEAR)
        // Month is shifted to 1-12 but is only ever compared for equality.
        val month = time_value.get(Calendar.MONTH) + 1
        val day = time_value.get(Calendar.DAY_OF_MONTH)
        val hour = time_value.get(Calendar.HOUR_OF_DAY)
        val minute = time_value.get(Calendar.MINUTE)

        //current time
        time_value = CalendarProxy.getCalendar()
        time_value.setTimeInMillis(ThreadManager.getCurrentTime())

        val current_year = time_value.get(Calendar.YEAR)
        val current_month = time_value.get(Calendar.MONTH) + 1
        val current_day = time_value.get(Calendar.DAY_OF_MONTH)
        val current_hour = time_value.get(Calendar.HOUR_OF_DAY)
        val current_minute = time_value.get(Calendar.MINUTE)

        var formatter: String
        try {
            // The time-of-day text is computed on every call, though only the today label uses it.
            formatter = DateUtils.formatDateTime(context, _time, DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_24HOUR)
        } catch (ex: Exception) {
            formatter = DateUtils.getRelativeTimeSpanString(context, _time).toString()
        }

        var result: String
        if (year == current_year && month == current_month && day == current_day) {
            // Compares minutes since midnight and ignores seconds. Target 10:04:59 against now
            // 10:05:00 gives 1 and reads just now; target 09:00 gives 65 and reads today plus
            // 09:00. A future time gives a negative difference and also reads just now.
            if (current_hour * 60 + current_minute - (hour * 60 + minute) < 2) {
                result = MentionTextUtil.concat(context.getString(R.string.calendar_just_now))
            } else {
                result = MentionTextUtil.concat(context.getString(R.string.calendar_today), formatter)
            }
        } else {
            try {
                // Uses the registry's context rather than the application one. On failure the
                // stack trace is printed and a relative span is returned instead.
                result = DateUtils.formatDateTime(ServiceRegistry.getInstance().context!!, _time,
                        DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_24HOUR or DateUtils.FORMAT_NUMERIC_DATE)
            } catch (e: Exception) {
                e.printStackTrace()
                result = DateUtils.getRelativeTimeSpanString(ServiceRegistry.getInstance().context!!, _time).toString()
            }

        }

        return result
    }
}
