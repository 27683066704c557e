/*
 * Lets Moshi write Seconds as a plain JSON number and read such a number back.
 */
package pl.norririo.stratapp.time

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Suppress("unused")
class SecondsAdapter {
    @ToJson
    fun toJson(seconds: Seconds): Long = seconds.value

    @FromJson
    fun fromJson(seconds: Long) = Seconds(seconds)
}
