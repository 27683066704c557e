/*
 * Turns a game level into one of three states (locked, new or played), each keeping the level and
 * stage ids. Only the played state reports points and time, each a sum of its reading and game
 * parts. The other states report zero. Equality and the hash use the id alone.
 */
package pl.norririo.stratapp.museum.model

import pl.norririo.stratapp.games.level.GameLevel

sealed class GameLevelInfo(val id: Int, val stageId: Int) {
    open val totalPoints: Int get() = 0
    open val maxScore: Int get() = 0
    open val totalTime: Int get() = 0
    class Locked(id: Int, stageId: Int) : GameLevelInfo(id, stageId)
    class NewGame(id: Int, stageId: Int) : GameLevelInfo(id, stageId)
    class Played(id: Int, val isFinished:Boolean, val score: Int, val gameScore: Int, val readingTime: Int, val gamesTime: Int, stageId: Int, override val maxScore: Int, var isLast: Boolean = false) : GameLevelInfo(id, stageId) {
        override val totalPoints: Int = score + gameScore
        override val totalTime: Int = readingTime + gamesTime
    }

    companion object {
        fun fromGameLevel(gameLevel: GameLevel): GameLevelInfo {
            return when {
                gameLevel.locked -> Locked(gameLevel.id, gameLevel.gameStageId)
                // The locked test repeats the earlier branch, so here an unlocked level with a
                // null play counts as not started.
                !gameLevel.locked && gameLevel.play == null -> NewGame(gameLevel.id, gameLevel.gameStageId)
                else -> {
                    gameLevel.play.let {
                        // The maxScore is always zero here, and missing play fields default to
                        // zero or unfinished.
                        Played(gameLevel.id,it?.isFinished==true, it?.readingScore ?: 0, it?.gamesScore ?: 0, it?.readingTime ?: 0, it?.gamesTime ?: 0, gameLevel.gameStageId, 0)
                    }
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Infos with equal ids match even across states, so Locked(3, 1) equals a Played with id
        // 3.
        return if (other is GameLevelInfo) other.id == this.id
        else super.equals(other)
    }

    override fun hashCode(): Int {
        return this.id
    }
}
