/*
 * Raw game record as decoded from JSON and passed between Android components as a Parcelable; its
 * data field carries the type-specific payload as unparsed JSON text.
 */
package pl.norririo.stratapp.games.game

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import pl.norririo.stratapp.games.game.bonus.Bonus
import pl.norririo.stratapp.games.game.instruction.GameInstruction
import pl.norririo.stratapp.games.gameTypes.GameType

@Parcelize
@JsonClass(generateAdapter = true)
data class Game(
	var id: Int, //0
	var type: GameType, //1
	var ranking: Boolean = false, //2
	var sequence: Int, //3
	var data: String, //4
	var title: String?, //5
	var text: String?, //6
	@Json(name = "time_limit")
	var timeLimit: Int?, //7
	var bonus: Bonus?, //8
	var instructions: List<GameInstruction>, //9
	val explanations: String?,
) : Parcelable
