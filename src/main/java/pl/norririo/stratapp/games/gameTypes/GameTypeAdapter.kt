/*
 * Moshi adapter that reads game types through GameType.fromValue and writes the enum constant's
 * name.
 */
package pl.norririo.stratapp.games.gameTypes

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class GameTypeAdapter : JsonAdapter<GameType>() {
    @FromJson
    override fun fromJson(reader: JsonReader): GameType {
        if (reader.peek() == JsonReader.Token.NULL) {
            // The null token is consumed before returning Any, so the reader moves on to the next
            // token.
            return reader.nextNull<GameType>().run { GameType.Any }
        }
        val value = reader.nextString()
        return GameType.fromValue(value)
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: GameType?) {
        writer.value(value?.name)
    }
}
