/*
 * Moshi adapter for a list of ScanningPair whose JSON arrives as a string that itself contains
 * JSON. fromJson reads that string, turns it into a new reader and hands it to
 * fromCorrectJsonReader. That method expects an object with two string arrays, the first giving
 * left words and the second right words, and pairs them by position.
 */
package pl.norririo.stratapp.games.gameTypes.scanning

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import pl.norririo.stratapp.base.toJsonReader

class ScanningPairAdapter {

    @FromJson fun fromJson(jsonReader: JsonReader): List<ScanningPair> =
        fromCorrectJsonReader(jsonReader.nextString().toJsonReader())

    fun fromCorrectJsonReader(jsonReader: JsonReader): List<ScanningPair> {
        fun JsonReader.getWord(): String? = nextString()
        return jsonReader.run {
            beginObject()
            // The key is skipped unread, so whatever its name, the first array becomes the left
            // words.
            skipName()

            val leftWords = mutableListOf<String>()
            beginArray()
            while (hasNext()) {
                getWord()?.let { leftWords += it }
            }
            endArray()

            skipName()

            val rightWords = mutableListOf<String>()
            beginArray()
            while (hasNext()) {
                getWord()?.let { rightWords += it }
            }
            endArray()

            endObject()

            // zip stops at the shorter list: three left words and two right words give two pairs,
            // and the third left word is dropped.
            leftWords.zip(rightWords)
        }.mapIndexed { index, (leftWord, rightWord) ->
            ScanningPair(index, leftWord, rightWord)
        }
    }
}
