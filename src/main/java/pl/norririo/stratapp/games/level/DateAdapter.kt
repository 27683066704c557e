/*
 * Converts java.util.Date to and from yyyy-MM-dd JSON strings for Moshi, mapping JSON null to a
 * null Date.
 */
package pl.norririo.stratapp.games.level

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.text.SimpleDateFormat
import java.util.Date
import pl.norririo.stratapp.base.toDefaultString

class DateAdapter: JsonAdapter<Date>() {

    /**
     * Uses the default time zone, so parsed dates fall at local midnight.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    @FromJson
    override fun fromJson(reader: JsonReader): Date? {
        if(reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        val dateAsString = reader.nextString()
        // Throws ParseException when the string does not start with a yyyy-MM-dd date.
        return dateFormat.parse(dateAsString)
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: Date?) {
        // A null Date passes a null string to the writer.
        writer.value(value?.toDefaultString(dateFormat))
    }
}
