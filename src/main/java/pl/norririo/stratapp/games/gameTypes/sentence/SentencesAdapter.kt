/*
 * A Moshi adapter that turns a JSON string field into a list of Sentence objects. fromJson reads
 * the field as a string and parses that string again as JSON. fromCorrectJsonReader then reads an
 * object holding three arrays: texts, nested option lists and nested correct-answer lists. The
 * arrays are matched up by position.
 */
package pl.norririo.stratapp.games.gameTypes.sentence

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

import pl.norririo.stratapp.base.toJsonReader
import pl.norririo.stratapp.games.gameTypes.BaseGame

class SentencesAdapter {
    @FromJson
    fun fromJson(jsonReader: JsonReader): List<Sentence>{
        // The sentences arrive as JSON encoded inside a string value, so that string is parsed a
        // second time.
        val textJsonReader = jsonReader.nextString().toJsonReader()
        return fromCorrectJsonReader(textJsonReader)
    }

    // Reads three parallel arrays (texts, options, correct answers) and joins them by index
    fun fromCorrectJsonReader(jsonReader: JsonReader): List<Sentence> {
        var sentences = mutableListOf<String>()

        var options = mutableListOf<MutableList<String>>()

        var correctAnswers = mutableListOf<MutableList<Int>>()

        jsonReader.beginObject()
        // Keys are skipped rather than checked, so the three arrays must appear in the order
        // texts, options, answers.
        jsonReader.skipName()
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            val sentence = jsonReader.nextString()
            // The placeholder in each text is replaced with the option field marker before
            // storing.
            sentences.add(
                sentence.replace(
                    BaseGame.OPTION_TEXT_PLACEHOLDER,
                    BaseGame.OPTION_TEXT_FIELD
                )
            )
        }
        jsonReader.endArray()
        jsonReader.skipName()
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            options.add(mutableListOf())
            jsonReader.beginArray()
            while (jsonReader.hasNext()) {
                options.last().add(jsonReader.nextString())
            }
            jsonReader.endArray()
        }
        jsonReader.endArray()
        jsonReader.skipName()
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            correctAnswers.add(mutableListOf())
            jsonReader.beginArray()
            while (jsonReader.hasNext()) {
                correctAnswers.last().add(jsonReader.nextInt())
            }
            jsonReader.endArray()
        }
        jsonReader.endArray()
        jsonReader.endObject()
        // Pairs entries by position. For texts ["A","B"], options [["x","y"],["z"]] and answers
        // [[0],[1]], the result is Sentence("A",["x","y"],[0]) and Sentence("B",["z"],[1]). If
        // options or answers is shorter than texts, indexing throws; extra entries are ignored.
        return sentences.mapIndexed { index, s ->
            Sentence(
                s,
                options[index],
                correctAnswers[index]
            )
        }
    }
}
