/*
 * Typed read and write helpers that store a game level, individual games, a start flag and a
 * playing state in an Android Bundle under fixed string keys. Each put returns the same Bundle, so
 * calls can chain, and each get reads the key its put wrote.
 */
package pl.norririo.stratapp.games.gameBundle

import android.os.Bundle

import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType
import pl.norririo.stratapp.games.gameTypes.palette.ComprehensionGame
import pl.norririo.stratapp.games.gameTypes.scanning.ScanningGame
import pl.norririo.stratapp.games.gameTypes.sentence.SentenceGame
import pl.norririo.stratapp.games.gameTypes.word.WordsGame
import pl.norririo.stratapp.games.level.GameLevel
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse

fun Bundle.putGameLevel(gameLevel: GameLevel) = apply {
    putParcelable("game_level", gameLevel)
}
fun Bundle.getGameLevel(): GameLevel? = getParcelable("game_level")

/**
 * The key is the game's type name, so a bundle holds at most one game per type, and a second put
 * of the same type replaces the first.
 */
fun Bundle.putGame(game: BaseGame) = apply {
    putParcelable(game.type.name, game)
}

fun Bundle.putShouldStart(shouldStart: Boolean) = apply {
    putBoolean("should_start", shouldStart)
}
/**
 * Returns false when the flag was never put.
 */
fun Bundle.getShouldStart() : Boolean = getBoolean("should_start", false)

fun Bundle.putPlaying(playing: GameLevelViewResponse.Playing) = apply {
    putParcelable("playing", playing)
}
fun Bundle.getPlaying() : GameLevelViewResponse.Playing? = getParcelable("playing")

fun Bundle.getScanningGame(): ScanningGame? = getParcelable(GameType.Scanning.name)
fun Bundle.getSentenceGame(): SentenceGame? = getParcelable(GameType.Sentence.name)
fun Bundle.getWordsGame(): WordsGame? = getParcelable(GameType.Words.name)
fun Bundle.getQuizGame(): WordsGame? = getParcelable(GameType.Quiz.name)
fun Bundle.getComprehensionGame(): ComprehensionGame? = getParcelable(GameType.Comprehension.name)
