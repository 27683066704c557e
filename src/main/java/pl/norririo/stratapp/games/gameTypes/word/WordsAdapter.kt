/*
 * Turns JSON into a list of Word. It reads the words array, then the correct-index array, and
 * pairs each word with whether its position was listed. fromJson is the Moshi entry point and
 * expects the object wrapped as a JSON string.
 */
package pl.norririo.stratapp.games.gameTypes.word

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import pl.norririo.stratapp.base.toJsonReader
import java.io.IOException

class WordsAdapter {

    // Expects an object whose first field is the list of words and whose second is the list of correct indices.
    @Throws(IOException::class)
    fun fromCorrectJsonReader(jsonReader: JsonReader): List<Word> {
        jsonReader.beginObject()
        // Field names are skipped unread, so any key names are accepted.
        jsonReader.skipName()
        val words = mutableListOf<String>()
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            jsonReader.nextString()?.let {
                words.add(it)
            }
        }
        jsonReader.endArray()
        jsonReader.skipName()
        val correct = mutableListOf<Int>()
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            correct.add(jsonReader.nextInt())
        }
        jsonReader.endArray()
        jsonReader.endObject()
        // Out-of-range or repeated indices have no extra effect; e.g. three words with correct
        // [1,5] give false, true, false.
        return words.mapIndexed { index, text -> Word(text, correct.contains(index)) }
    }

    @FromJson
    @Throws(IOException::class)
    fun fromJson(jsonReader: JsonReader): List<Word> {
        println("Parsing!!")
        // The value itself is a string holding encoded JSON, which is parsed a second time.
        val jsonString = jsonReader.nextString()
        println("Json $jsonString")
        return fromCorrectJsonReader(jsonString.toJsonReader())
    }
}
