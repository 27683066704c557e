/*
 * Moshi adapter that turns a raw Game record into a typed BaseGame subclass according to its type.
 * It parses the nested data string with a reader specific to that type. Each parse helper copies
 * the shared fields, replaces null text with an empty string and a null time limit with zero, and
 * attaches its parsed answer list.
 */
package pl.norririo.stratapp.games.game

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import pl.norririo.stratapp.base.toJsonReader
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType
import pl.norririo.stratapp.games.gameTypes.palette.ComprehensionCorrectAdapter
import pl.norririo.stratapp.games.gameTypes.palette.ComprehensionGame
import pl.norririo.stratapp.games.gameTypes.scanning.ScanningGame
import pl.norririo.stratapp.games.gameTypes.scanning.ScanningPairAdapter
import pl.norririo.stratapp.games.gameTypes.sentence.SentenceGame
import pl.norririo.stratapp.games.gameTypes.sentence.SentencesAdapter
import pl.norririo.stratapp.games.gameTypes.word.WordsAdapter
import pl.norririo.stratapp.games.gameTypes.word.WordsGame

class BaseGameAdapter {

	/**
	 * Moshi first decodes the JSON into Game with the generated adapter and then calls this method
	 * to map it; the Any type yields null.
	 */
	@FromJson
	fun fromJson(game: Game): BaseGame? {
		try {
			if (game.type == GameType.Comprehension) {
				println("Parsing game ${game.type} ID ${game.id} and text ${game.text}")
			}
			return when (game.type) {
				GameType.Any -> null
				GameType.Words -> parseWordsGame(game)
				// Quiz records go through the same words reader and become a WordsGame.
				GameType.Quiz -> parseWordsGame(game)
				GameType.Sentence -> parseSentenceGame(game)
				GameType.Scanning -> parseScanningGame(game)
				GameType.Comprehension -> parseComprehensionGame(game)
			}
		} catch (throwable: Throwable) {
			// Any parse failure is printed together with the whole record and then rethrown, so
			// the caller still receives the error.
			println("Error when parsing $game returning null")
			throw throwable
		}
	}

	private fun parseSentenceGame(game: Game): BaseGame {
		// The data field holds a JSON document as text, so it is reopened as a reader for the
		// sentence adapter.
		val reader = game.data.toJsonReader()
		val corrects = SentencesAdapter().fromCorrectJsonReader(reader)
		// Null title and text become empty strings and a missing time limit becomes 0; bonus and
		// explanations stay nullable.
		return SentenceGame(
			id = game.id,
			type = game.type,
			sequence = game.sequence,
			title = game.title ?: "",
			text = game.text ?: "",
			timeLimit = game.timeLimit ?: 0,
			bonus = game.bonus,
			instructions = game.instructions,
			explanations = game.explanations,
			sentences = corrects,
		)
	}

	/**
	 * Follows the same flow as the other helpers, but the parsed list goes into correctSentences.
	 */
	private fun parseComprehensionGame(game: Game): ComprehensionGame {
		val reader = game.data.toJsonReader()
		val corrects = ComprehensionCorrectAdapter().fromCorrectJsonReader(reader)
		return ComprehensionGame(
			id = game.id,
			type = game.type,
			sequence = game.sequence,
			title = game.title ?: "",
			text = game.text ?: "",
			timeLimit = game.timeLimit ?: 0,
			bonus = game.bonus,
			instructions = game.instructions,
			explanations = game.explanations,
			correctSentences = corrects,
		)
	}

	private fun parseWordsGame(game: Game): WordsGame {
		val reader = game.data.toJsonReader()
		val corrects = WordsAdapter().fromCorrectJsonReader(reader)
		return WordsGame(
			id = game.id,
			type = game.type,
			sequence = game.sequence,
			title = game.title ?: "",
			text = game.text ?: "",
			timeLimit = game.timeLimit ?: 0,
			bonus = game.bonus,
			instructions = game.instructions,
			explanations = game.explanations,
			words = corrects,
		)
	}

	private fun parseScanningGame(game: Game): ScanningGame {
		val reader = game.data.toJsonReader()
		val corrects = ScanningPairAdapter().fromCorrectJsonReader(reader)
		// The parsed scanning pairs are stored under the name data, the same name the raw JSON
		// text has on Game.
		return ScanningGame(
			id = game.id,
			type = game.type,
			sequence = game.sequence,
			title = game.title ?: "",
			text = game.text ?: "",
			timeLimit = game.timeLimit ?: 0,
			bonus = game.bonus,
			instructions = game.instructions,
			explanations = game.explanations,
			data = corrects,
		)
	}

	@ToJson
	fun toJson(baseGame: BaseGame): String {
		return ""
	}

}
