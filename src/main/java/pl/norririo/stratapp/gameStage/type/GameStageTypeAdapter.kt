/*
 * Moshi adapter that reads and writes stage kinds as bare JSON integers.
 */
package pl.norririo.stratapp.gameStage.type

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class GameStageTypeAdapter {

	/**
	 * Any integer other than 0 or 1, for example 7, reads as Vocabulary, unlike the Game fallback
	 * in fromInt.
	 */
	@FromJson
	fun fromJson(reader: JsonReader) =
		when (reader.nextInt()) {
			GameStageType.Game.value -> GameStageType.Game
			GameStageType.Access.value -> GameStageType.Access
			else ->GameStageType.Vocabulary
		}

	@ToJson
	fun toJson(writer: JsonWriter, value: GameStageType?) {
		// A null stage is written as 0.
		writer.value(value?.value ?: GameStageType.Game.value)
	}
}
