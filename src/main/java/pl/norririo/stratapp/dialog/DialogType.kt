/*
 * Sealed set of dialog kinds. The classes carry the data a click handler needs to act, such as the
 * next instruction or the read time, while the objects are data-free singletons.
 */
package pl.norririo.stratapp.dialog

import pl.norririo.stratapp.games.game.instruction.GameInstruction
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.museum.GameLevelFinishedObserver
import pl.norririo.stratapp.time.Seconds

sealed class DialogType {
    /**
     * Plain classes, not data classes, so two instances compare equal only when they are the same
     * object.
     */
    class Instruction(val currentGame: BaseGame, val games: List<BaseGame>, val nextInstruction: GameInstruction?) : DialogType()
    class ReadingFinish(val readTime: Seconds, val games: List<BaseGame>) : DialogType()
    class LevelFailed(val game: BaseGame) : DialogType()
    class GameLevelFinished(val gameLevelFinishedInfo: GameLevelFinishedObserver.GameLevelFinishedInfo) : DialogType()

    object GamesLoadingFailure : DialogType()
    object ReadingLost : DialogType()
    object Paused : DialogType()
    object ReadingStart : DialogType()
    object AngelFinished : DialogType()
}
