/*
 * Maps integer codes to stage kinds; unknown codes fall back to Game.
 */
package pl.norririo.stratapp.gameStage.type

enum class GameStageType(val value: Int) {
	Game(0),
	Access(1),
	Vocabulary(2);

	companion object Factory {
		fun fromInt(value: Int) = values().firstOrNull { it.value == value } ?: Game
	}
}
