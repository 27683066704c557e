/*
 * Moshi adapter for a field whose JSON value is a string that itself contains JSON. It re-parses
 * that string with a second reader and pulls out a list of integers.
 */
package pl.norririo.stratapp.games.gameTypes.palette

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import pl.norririo.stratapp.base.toJsonReader

class ComprehensionCorrectAdapter {
    @FromJson
    fun fromJson(jsonReader: JsonReader): List<Int> {
        val dataJsonReader = jsonReader.nextString().toJsonReader()
        return fromCorrectJsonReader(dataJsonReader)
    }

    /**
     * Expects an object whose first member holds an int array, and never checks the key, so
     * {"k":[1,3]} gives [1,3]. endObject throws if the object has any other members.
     */
    fun fromCorrectJsonReader(dataJsonReader: JsonReader): List<Int> {
        dataJsonReader.beginObject()
        dataJsonReader.skipName()
        val correctSentences = ArrayList<Int>()
        dataJsonReader.beginArray()
        while (dataJsonReader.hasNext()) {
            correctSentences.add(dataJsonReader.nextInt())
        }
        dataJsonReader.endArray()
        dataJsonReader.endObject()
        return correctSentences
    }
}
