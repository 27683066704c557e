/*
 * Converts a Badge to and from Moshi JSON, with the time and score figures nested in a "best_play"
 * object. Reading matches member names against the two option lists and fills local defaults in
 * any order, then builds the Badge once the outer object closes. Writing emits every field in a
 * fixed order. Both directions hand the photo to PhotoAdapter.
 */
package pl.norririo.stratapp.badge

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import pl.norririo.stratapp.base.skipNameAndValue
import pl.norririo.stratapp.games.photo.Photo
import pl.norririo.stratapp.games.photo.PhotoAdapter
import pl.norririo.stratapp.time.Seconds

class BadgeAdapter {

    companion object {
        /**
         * Each name's position in this list is the case number matched in fromJson, so reordering
         * it sends values into the wrong fields.
         */
        private val JSON_NAMES = JsonReader.Options.of("id", "photo", "best_play", "max_score", "index")
        /**
         * Here "score" is the reading score, not the total. Names not in this list are skipped.
         */
        private val BEST_PLAY_NAMES = JsonReader.Options.of("reading_time", "score", "games_time", "games_score")
    }

    @FromJson
    fun fromJson(jsonReader: JsonReader): Badge {
        // A member absent from the JSON keeps its default here. Only "photo" must be present.
        var levelId = 0
        var photo: Photo? = null
        var maxScore = 0
        var readingTime = 0L
        var readingScore = 0
        var gamesTime = 0L
        var gamesScore = 0
        var index = 0

        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(JSON_NAMES)) {
                0 -> levelId = jsonReader.nextInt()
                // A photo that PhotoAdapter returns as null throws here, failing the whole badge.
                1 -> photo = PhotoAdapter().fromJson(jsonReader)!!
                2 -> {
                    jsonReader.beginObject()
                    while (jsonReader.hasNext()) {
                        when (jsonReader.selectName(BEST_PLAY_NAMES)) {
                            // A JSON null time or score becomes zero, so {"reading_time": null,
                            // "score": 5} yields 0 seconds and a reading score of 5.
                            0 -> readingTime = jsonReader.nextLongOrNull() ?: 0L
                            1 -> readingScore = jsonReader.nextIntOrNull() ?: 0
                            2 -> gamesTime = jsonReader.nextLongOrNull() ?: 0L
                            3 -> gamesScore = jsonReader.nextIntOrNull() ?: 0
                            else -> jsonReader.skipNameAndValue()
                        }
                    }
                    jsonReader.endObject()
                }
                3 -> maxScore = jsonReader.nextIntOrNull() ?: 0
                4 -> index = jsonReader.nextInt()
                -1 -> jsonReader.skipNameAndValue()
            }
        }
        jsonReader.endObject()
        // This throws if the JSON had no "photo" member. Note that the constructor takes
        // gamesScore before readingScore.
        return Badge(levelId, index, photo!!, maxScore, Seconds(readingTime), Seconds(gamesTime), gamesScore, readingScore)
    }

    /**
     * An explicit JSON null is consumed and returned as null, so the caller can apply a default.
     * Any other token goes to nextInt, which throws if it is not an integer.
     */
    fun JsonReader.nextIntOrNull(): Int? {
        val int: Int?
        if (peek() == JsonReader.Token.NULL) {
            nextNull<Unit>()
            int = null
        } else {
            int = nextInt()
        }
        return int
    }

    fun JsonReader.nextLongOrNull(): Long? {
        val long: Long?
        if (peek() == JsonReader.Token.NULL) {
            nextNull<Unit>()
            long = null
        } else {
            long = nextLong()
        }
        return long
    }

    /**
     * All numbers are written, including zeros, so a parsed null is written back as 0. The member
     * order differs from the reading order, which is fine because fromJson does not depend on
     * order.
     */
    @ToJson
    fun toJson(jsonWriter: JsonWriter, badge: Badge) {
        jsonWriter.beginObject()
        jsonWriter.name("id")
        jsonWriter.value(badge.levelId)
        jsonWriter.name("photo")
        PhotoAdapter().toJson(jsonWriter, badge.photo)
        jsonWriter.name("max_score")
        jsonWriter.value(badge.levelMaxScore)
        jsonWriter.name("index")
        jsonWriter.value(badge.index)
        jsonWriter.name("best_play")
        run {
            jsonWriter.beginObject()
            run {
                jsonWriter.name("reading_time")
                // Seconds are written as their raw long value, which matches the nextLong reading
                // in fromJson.
                jsonWriter.value(badge.readingTime.value)
                jsonWriter.name("score")
                jsonWriter.value(badge.readingScore)
                jsonWriter.name("games_time")
                jsonWriter.value(badge.gamesTime.value)
                jsonWriter.name("games_score")
                jsonWriter.value(badge.gamesScore)
            }
            jsonWriter.endObject()
        }
        jsonWriter.endObject()
    }

}
