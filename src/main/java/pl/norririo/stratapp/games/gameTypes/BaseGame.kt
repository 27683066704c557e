/*
 * Base for parcelable game definitions that derives time-limit, display-text and scoring values
 * from open constructor properties that subclasses can override.
 */
package pl.norririo.stratapp.games.gameTypes

import android.os.Parcelable

import pl.norririo.stratapp.games.game.bonus.Bonus
import pl.norririo.stratapp.games.game.instruction.GameInstruction
import pl.norririo.stratapp.time.Seconds

abstract class BaseGame(
    @Transient open val id: Int,
    @Transient open val type: GameType,
    @Transient open val sequence: Int,
    @Transient open val title: String,
    @Transient open val text: String,
    @Transient open val timeLimit: Int,
    @Transient open val bonus: Bonus?,
    @Transient open var instructions: List<GameInstruction>,
    @Transient open val explanations: String?
) : Parcelable {

    val hasTimeLimit : Boolean get() = timeLimit > 0
    /**
     * Replaces every {option} placeholder with a row of dots for display.
     */
    val formattedText get() = text.replace(OPTION_TEXT_PLACEHOLDER, OPTION_TEXT_FIELD)
    open val maxScore : Int get() = 1
    open val maxBonusScore get() = bonus?.biggestScore ?: 0
    /**
     * With the default maxScore of 1 and a bonus whose biggestScore is 3, this is 4; with no bonus
     * it equals maxScore.
     */
    val maxScoreWithBonus : Int get() = maxScore + maxBonusScore

    fun scoreForTime(time: Seconds) = bonus?.scoreForTime(time) ?: 0

    override fun toString(): String = "Game ${this.type} id $id sequence $sequence"

    /**
     * Returns null for the last game; if this game is not in the list, indexOf gives -1, so the
     * first game is returned.
     */
    fun nextGame(games: List<BaseGame>): BaseGame? {
        val index = games.indexOf(this)
        return games.getOrNull(index + 1)
    }

    companion object {
        const val OPTION_TEXT_PLACEHOLDER = "{option}"
        const val OPTION_TEXT_FIELD = "......"
    }
}
