/*
 * Persists one date in private shared preferences as a yyyy-MM-dd string and parses it back, so
 * the time of day is dropped and every read yields local midnight of the stored day.
 */
package pl.norririo.stratapp.base

import android.content.Context
import android.content.SharedPreferences

import java.text.SimpleDateFormat
import java.util.Date

class ApplicationPreferences(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("APPLICATION_PREFERENCES", Context.MODE_PRIVATE)
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
    val lastTicketBooth: Date
    get() {
        // Falls back to one year ago when nothing has been saved yet
        val now = Date()
        // The deprecated Date year field is shifted directly, moving the fallback back one
        // calendar year.
        now.year -= 1
        val dateString = dateFormatter.format(now)
        val resultDateString = prefs.getString(ticketBoothDate, dateString)!!
        return dateFormatter.parse(resultDateString)!!
    }

    fun saveLastTicketBooth(date: Date) {
        val dateString = dateFormatter.format(date)
        prefs.edit().putString(ticketBoothDate, dateString).apply()
    }

    companion object {
        const val ticketBoothDate = "TICKET_BOOTH_DATE"
    }
}
