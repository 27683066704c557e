/*
 * Moshi adapter that reads and writes Gender as a number, and turns JSON null into UNKNOWN.
 */
package pl.norririo.stratapp.gender

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

// Gender is sent as a number: 1 = woman, 2 = man, anything else = unknown.
class GenderAdapter : JsonAdapter<Gender>() {
    @FromJson
    override fun fromJson(reader: JsonReader): Gender {
        // The null token is consumed so the reader moves past it, and UNKNOWN is returned instead
        // of an error.
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull<String?>()
            return Gender.UNKNOWN
        }
        // A token that is not a number makes nextInt throw.
        val genderInt = reader.nextInt()
        return when (genderInt) {
            1 -> Gender.WOMAN
            2 -> Gender.MAN
            else -> Gender.UNKNOWN
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: Gender?) {
        // Both UNKNOWN and null are written as 0, which reads back as UNKNOWN.
        writer.value(when (value) {
            Gender.WOMAN -> 1
            Gender.MAN -> 2
            else -> 0
        })
    }
}
